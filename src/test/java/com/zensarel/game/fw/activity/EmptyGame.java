package com.zensarel.game.fw.activity;

import com.zensarel.game.fw.ServiceProvider;
import com.zensarel.game.fw.utils.ProgressListener;

/** A game with no scenes or resources of its own, for tests that need the framework running. */
public class EmptyGame extends GSActivity
{
    @Override
    public void onCreateAd()
    {
    }

    @Override
    public void onLoadResource(ProgressListener progress)
    {
        progress.setPercentage(50);
    }

    @Override
    protected void onFinishedLoaded()
    {
    }

    @Override
    public void onChangeScene(int toId)
    {
    }

    @Override
    protected void onCreateViews()
    {
    }

    @Override
    public void onReleaseResources()
    {
    }

    @Override
    public ServiceProvider getServiceProvider()
    {
        return null;
    }
}
