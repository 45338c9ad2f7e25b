package scratchuikit;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.activity.RGameTest;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.zombieage3.utils.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SoundScratchTest
{
    @Test
    public void run() throws Exception
    {
        ShadowLog.stream = System.out;
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(d -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        RGame game = Robolectric.buildActivity(RGameTest.Game.class).create().get();
        SoundPlayer.addSound(0, "click.ogg");
        SoundPlayer.play(0);
        SoundPlayer.addMusic(0, "menu_theme.ogg");
        SoundPlayer.playMusic(0, 1, null);
        SoundPlayer.disable(1);
        System.out.println("music " + SoundPlayer.isMusicEnabled());
        Font f = FontLoader.loadBitmapFont("font50.fnt", Country.Language.EN);
        System.out.println("font " + f.getFont().getLineHeight());
        Font th = FontLoader.loadBitmapFont("sfont60.fnt", Country.Language.TH);
        Font s = FontLoader.createStrokeFont("sfont50.fnt", f, 3, 3);
        System.out.println("text w " + EntityFactory.createText("Hello", s).getWidth() + " shadow " + s.hasShadow());
        System.out.println("cur " + FontLoader.getFont("currency60.fnt").getFont().getLineHeight());
    }
}
