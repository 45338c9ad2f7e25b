package reward;

public class SpawnDelay {
}
