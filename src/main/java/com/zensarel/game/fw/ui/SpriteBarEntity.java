/*
 * Draws a progress bar made of a frame sprite over a clipped fill sprite and an optional cap
 * sprite. Each inner sprite is slid left so that only a given percentage of it shows inside the
 * clip. A factory method builds the parts, and setup wires them into a ClipEntity and two
 * ScrollTrackers. Percentages become x positions through computeX relative to originX, so
 * setOrigin should be called before positioning. updatePositions either places the sprites at once
 * or hands targets to the trackers, which onManagedUpdate advances each frame; an optional
 * centered label and NumberText ticker accompany the bar.
 */
package com.zensarel.game.fw.ui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.NumberText;
import com.zensarel.game.zombieage3.utils.ScrollTracker;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SpriteBarEntity extends Entity
{
  /**
   * Created only when a font is given; setText does nothing while it is null.
   */
  private Text label;
  private Sprite frameSprite;
  private Sprite fillSprite;
  /**
   * May be null; computeX, placeSprite and applyLayout skip it in that case.
   */
  private Sprite capSprite;
  /**
   * The x at which a sprite at 100 percent sits; computeX and getPercent both measure from it.
   */
  private float originX;
  private float originY;
  private ScrollTracker fillTracker = new ScrollTracker();
  private ScrollTracker capTracker = new ScrollTracker();
  /**
   * Passed to both trackers' scrollTo for animated moves.
   */
  private float speed = 250.0F;
  private NumberText ticker;
  
  private SpriteBarEntity() {}
  
  // x position that shows the given percentage (0..100) of the shape inside the clip
  private float computeX(float paramFloat, RectangularShape paramRectangularShape)
  {
    // Example: with originX 0 and width 200, percent 75 gives -(100-75)*200/100 = -50; percent 100
    // gives originX, and percent 0 gives originX minus the full width. A null shape yields 0,
    // which is what layout passes on for a missing cap.
    if (paramRectangularShape != null) {
      return this.originX + -(100.0F - paramFloat) * paramRectangularShape.getWidth() / 100.0F;
    }
    return 0.0F;
  }
  
  public static SpriteBarEntity createFromStrings(String paramString1, String paramString2, String paramString3)
  {
    return createFromStrings(paramString1, paramString2, paramString3, null);
  }
  
  public static SpriteBarEntity createFromStrings(String paramString1, String paramString2, String paramString3, IEntity paramIEntity)
  {
    // No font is passed, so setup creates no label.
    return createFromStrings(paramString1, paramString2, paramString3, null, 16777215, paramIEntity);
  }
  
  public static SpriteBarEntity createFromStrings(String paramString1, String paramString2, String paramString3, Font paramFont, int paramInt, IEntity paramIEntity)
  {
    return createFromSprites(EntityFactory.createSprite(paramString1), EntityFactory.createSprite(paramString2), EntityFactory.createSprite(paramString3), paramFont, paramInt, paramIEntity);
  }
  
  public static SpriteBarEntity createFromSprites(Sprite paramSprite1, Sprite paramSprite2, Sprite paramSprite3)
  {
    return createFromSprites(paramSprite1, paramSprite2, paramSprite3, null);
  }
  
  public static SpriteBarEntity createFromSprites(Sprite paramSprite1, Sprite paramSprite2, Sprite paramSprite3, IEntity paramIEntity)
  {
    return createFromSprites(paramSprite1, paramSprite2, paramSprite3, null, 16777215, paramIEntity);
  }
  
  public static SpriteBarEntity createFromSprites(Sprite paramSprite1, Sprite paramSprite2, Sprite paramSprite3, Font paramFont, int paramInt, IEntity paramIEntity)
  {
    return createFromSprites(paramSprite1, paramSprite2, paramSprite3, paramFont, paramInt, 0.0F, paramIEntity);
  }
  
  public static SpriteBarEntity createFromSprites(Sprite paramSprite1, Sprite paramSprite2, Sprite paramSprite3, Font paramFont, int paramInt, float paramFloat, IEntity paramIEntity)
  {
    // setup dereferences the frame and fill sprites, so both must be non-null; the cap may be
    // null.
    SpriteBarEntity localSpriteBarEntity = new SpriteBarEntity();
    localSpriteBarEntity.setup(paramSprite1, paramSprite2, paramSprite3, paramFont, paramInt, paramFloat);
    if (paramIEntity != null) {
      paramIEntity.attachChild(localSpriteBarEntity);
    }
    return localSpriteBarEntity;
  }
  
  public static SpriteBarEntity createFromRegions(ITextureRegion paramITextureRegion1, ITextureRegion paramITextureRegion2, ITextureRegion paramITextureRegion3)
  {
    return createFromRegions(paramITextureRegion1, paramITextureRegion2, paramITextureRegion3, null, 16777215, null);
  }
  
  public static SpriteBarEntity createFromRegions(ITextureRegion paramITextureRegion1, ITextureRegion paramITextureRegion2, ITextureRegion paramITextureRegion3, Font paramFont, int paramInt, IEntity paramIEntity)
  {
    return createFromSprites(EntityFactory.createSprite(paramITextureRegion1), EntityFactory.createSprite(paramITextureRegion2), EntityFactory.createSprite(paramITextureRegion3), paramFont, paramInt, paramIEntity);
  }
  
  private void setup(Sprite paramSprite1, Sprite paramSprite2, Sprite paramSprite3, Font paramFont, int paramInt, float paramFloat)
  {
    this.frameSprite = paramSprite1;
    this.fillSprite = paramSprite2;
    this.capSprite = paramSprite3;
    this.fillSprite.reset();
    float f = 1.0F * RGame.SCALE_FACTOR;
    // The clip is one scaled unit narrower than the frame and is shifted right by that unit. Its
    // height can be grown by the extra amount passed in.
    ClipEntity localClipEntity = new ClipEntity(0, 0, (int)Math.floor(this.frameSprite.getWidth() - f), (int)(this.fillSprite.getHeight() - 1.0F * RGame.SCALE_FACTOR + paramFloat));
    if (this.capSprite != null)
    {
      this.capSprite.reset();
      // The cap is attached before the fill, so the fill draws over it.
      localClipEntity.attachChild(this.capSprite);
    }
    localClipEntity.attachChild(this.fillSprite);
    localClipEntity.setX(f);
    // The clip is attached before the frame, so the frame is drawn over the moving fill.
    attachChild(localClipEntity);
    attachChild(this.frameSprite);
    this.fillTracker.setTarget(this.fillSprite);
    this.capTracker.setTarget(this.capSprite);
    if (paramFont != null) {
      this.label = EntityFactory.createText("", 20, paramFont, this, paramInt);
    }
  }
  
  private float applyLayout(float paramFloat1, float paramFloat2, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // A reset jumps both sprites to 0 percent, so the scroll starts from an empty bar.
      this.fillSprite.setX(computeX(0.0F, this.fillSprite));
      if (this.capSprite != null) {
        this.capSprite.setX(computeX(0.0F, this.capSprite));
      }
    }
    paramFloat1 = this.fillTracker.scrollTo(paramFloat1, this.speed);
    paramFloat2 = this.capTracker.scrollTo(paramFloat2, this.speed);
    // The ticker restarts at 0 together with the bar.
    if ((this.ticker != null) && (paramBoolean)) {
      this.ticker.setValue(0);
    }
    // Returns the larger of the two values the trackers report.
    return Math.max(paramFloat1, paramFloat2);
  }
  
  private void placeSprite(Sprite paramSprite, float paramFloat)
  {
    if (paramSprite != null)
    {
      paramSprite.setX(computeX(paramFloat, paramSprite));
      paramSprite.setY(this.originY);
    }
  }
  
  
  public SpriteBarEntity addLabel(String paramString, float paramFloat1, float paramFloat2)
  {
    // Decorations get z-index -1 and the children are re-sorted, so they draw behind the clip and
    // the frame.
    EntityFactory.createSprite(paramString, this, paramFloat1, paramFloat2).setZIndex(-1);
    sortChildren(true);
    return this;
  }
  
  public SpriteBarEntity addRegion(ITextureRegion paramITextureRegion, float paramFloat1, float paramFloat2)
  {
    Sprite localSprite = EntityFactory.createSprite(paramITextureRegion);
    attachChild(localSprite);
    localSprite.setPosition(paramFloat1, paramFloat2);
    localSprite.setZIndex(-1);
    sortChildren(true);
    return this;
  }
  
  public float getPercent()
  {
    // This is the inverse of computeX on the fill sprite: x -50, originX 0 and width 200 give
    // 100*(-50)/200 + 100 = 75. During an animated move it reports the current position, not the
    // target.
    return 100.0F * (this.fillSprite.getX() - this.originX) / this.fillSprite.getWidth() + 100.0F;
  }
  
  public NumberText getTicker()
  {
    return this.ticker;
  }
  
  public float layout(float paramFloat1, float paramFloat2, boolean paramBoolean)
  {
    // Percent arguments are converted to x targets before the scroll starts.
    return applyLayout(computeX(paramFloat1, this.fillSprite), computeX(paramFloat2, this.capSprite), paramBoolean);
  }
  
  @Override
  protected void onManagedUpdate(float paramFloat)
  {
    // The trackers move their sprites by the elapsed time on each update, so nothing animates
    // unless this entity is updated.
    super.onManagedUpdate(paramFloat);
    this.fillTracker.update(paramFloat);
    this.capTracker.update(paramFloat);
  }
  
  public void setOrigin(float paramFloat1, float paramFloat2)
  {
    this.originX = paramFloat1;
    this.originY = paramFloat2;
  }
  
  public void setPositions(float paramFloat1, float paramFloat2)
  {
    updatePositions(paramFloat1, paramFloat2, false, false);
  }
  
  public void updatePositions(float paramFloat1, float paramFloat2, boolean paramBoolean1, boolean paramBoolean2)
  {
    // Stopping the trackers first keeps a running scroll from overriding the new placement or
    // target.
    this.fillTracker.stop();
    this.capTracker.stop();
    // paramBoolean1 selects animation, and paramBoolean2 restarts the animation from empty.
    if (!paramBoolean1)
    {
      placeSprite(this.fillSprite, paramFloat1);
      placeSprite(this.capSprite, paramFloat2);
      return;
    }
    layout(paramFloat1, paramFloat2, paramBoolean2);
  }
  
  public void setSpeed(float paramFloat)
  {
    this.speed = paramFloat;
  }
  
  public void setLocalizedText(String paramString)
  {
    // The vertical label nudge per language, in scaled units, is none for TH, -4 for VI, -0.5 for
    // RU and -1.5 for all others.
    int i = RGame.getContext().getGameRef().getLanguage().getId();
    float f;
    if (i == Country.Language.TH.getId()) {
      f = 0.0F;
    } else if (i == Country.Language.VI.getId()) {
      f = -4.0F * RGame.SCALE_FACTOR;
    } else if (i == Country.Language.RU.getId()) {
      f = -0.5F * RGame.SCALE_FACTOR;
    } else {
      f = -1.5F * RGame.SCALE_FACTOR;
    }
    setText(paramString, f);
  }
  
  public void setText(String paramString, float offsetY)
  {
    if (this.label != null)
    {
      TextUtils.setText(this.label, paramString);
      // The label is centered on the frame first and then shifted, so offsetY is relative to the
      // centered position.
      EntityFactory.center(this.label, this.frameSprite);
      this.label.setY(this.label.getY()+offsetY);
    }
  }
  
  public SpriteBarEntity setTicker(NumberText paramNumberText)
  {
    this.ticker = paramNumberText;
    return this;
  }
  
  public float getHeight()
  {
    // Size is taken from the frame sprite, which is what the bar visually occupies.
    return this.frameSprite.getHeight();
  }
  
  public float getWidth()
  {
    return this.frameSprite.getWidth();
  }
}
