/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.util.texturepack;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.util.texturepack.exception.TexturePackParseException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a texture pack from the assets: an XML file of the form
 * {@code <texture file="sheet.png" ...><textureregion id="0" src="a.png" x="0" y="0" width="64" height="32" rotated="false"/></texture>},
 * whose sheet image (named relative to the base path) is read for the texture's size.
 */
public class TexturePackLoader
{
    private final AssetManager mAssetManager;
    private final TextureManager mTextureManager;

    public TexturePackLoader(AssetManager pAssetManager, TextureManager pTextureManager)
    {
        mAssetManager = pAssetManager;
        mTextureManager = pTextureManager;
    }

    public TexturePack loadFromAsset(String pAssetPath, String pAssetBasePath) throws TexturePackParseException
    {
        try (InputStream in = mAssetManager.open(pAssetPath))
        {
            Element texture = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            AssetBitmapTextureAtlasSource sheet = AssetBitmapTextureAtlasSource.create(mAssetManager, pAssetBasePath + texture.getAttribute("file"));
            BitmapTextureAtlas atlas = new BitmapTextureAtlas(mTextureManager, sheet.getTextureWidth(), sheet.getTextureHeight(), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            atlas.addTextureAtlasSource(sheet, 0, 0);
            TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
            NodeList regions = texture.getElementsByTagName("textureregion");
            for (int i = 0; i < regions.getLength(); i++)
            {
                Element region = (Element) regions.item(i);
                library.put(new TexturePackTextureRegion(atlas, intAttribute(region, "x"), intAttribute(region, "y"), intAttribute(region, "width"), intAttribute(region, "height"), intAttribute(region, "id"), region.getAttribute("src"), Boolean.parseBoolean(region.getAttribute("rotated"))));
            }
            return new TexturePack(atlas, library);
        }
        catch (Exception e)
        {
            throw new TexturePackParseException("Could not load texture pack " + pAssetPath, e);
        }
    }

    private static int intAttribute(Element pElement, String pName)
    {
        return Integer.parseInt(pElement.getAttribute(pName));
    }
}
