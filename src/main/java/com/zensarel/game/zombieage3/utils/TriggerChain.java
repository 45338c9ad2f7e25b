/*
 * Keeps an ordered list of TriggerNodes, starting with the node passed to the constructor, and
 * passes scene, update, reset and release calls on to each of them. Events sent through
 * applyToCurrent reach only the node chosen by setCurrentNode, and only while the chain is active.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.quest.BaseQuest;

public class TriggerChain extends DataGroup
{

    private static final int DEFAULT_PRIORITY = 0;

    private Array<TriggerNode> nodes;
    private TriggerNode firstNode;
    private TriggerNode currentNode;
    private boolean active;
    private TriggerNode initialNode;

    public TriggerChain(int id, TriggerNode node)
    {
        super(id);
        nodes = new Array<TriggerNode>();
        initialNode = node;
        firstNode = node;
        nodes.add(node);
        active = false;
    }

    private TriggerNode createNode(int idx, String title, String sbTitle, String sbInfo, String image)
    {
        TriggerNode node = new TriggerNode(idx, title, sbTitle, sbInfo, image);

        nodes.add(node);

        return node;
    }

    public void onSceneShown(BaseScene scene, boolean wasScene)
    {
        TriggerNode node;

        int count = nodes.size;
        // Nodes are notified in order, and the loop checks before each node whether the scene has
        // a child scene. As soon as one is open, for example because a node opened it, the
        // remaining nodes are skipped.
        for (int i = 0; i < count; i++)
        {
            if (scene.hasChildScene())
            {
                break;
            }

            node = nodes.get(i);
            node.onSceneShown(scene, wasScene);
        }

    }

    public <T extends BaseQuest> void applyToCurrent(Class<T> cls, int eventType)
    {
        // Nothing happens before setCurrentNode or after resetAll. The current node must also be
        // in the list, since it is matched by identity.
        if (currentNode != null && active)
        {
            int count = nodes.size;
            TriggerNode node;
            for (int i = 0; i < count; i++)
            {
                node = nodes.get(i);
                if (node == currentNode)
                {
                    node.apply(cls, eventType);
                    break;
                }
            }
        }
    }

    public void resetAll()
    {
        int count = nodes.size;
        for (int i = 0; i < count; i++)
        {
            nodes.get(i).reset(null, false);
        }
        // currentNode is kept, but the chain goes inactive, so applyToCurrent does nothing until
        // setCurrentNode runs again.
        active = false;
    }

    public void updateAll()
    {
        int count = nodes.size;
        for (int i = 0; i < count; i++)
        {
            nodes.get(i).update();
        }
    }

    public TriggerNode getFirstNode()
    {
        return firstNode;
    }

    public TriggerNode getInitialNode()
    {
        return initialNode;
    }

    public TriggerNode getCurrentNode()
    {
        return currentNode;
    }

    public void releaseAll()
    {
        int count = nodes.size;
        for (int i = 0; i < count; i++)
        {
            nodes.get(i).release();
        }
    }

    public void setCurrentNode(TriggerNode currentNode)
    {
        this.currentNode = currentNode;
        // activate is called on the argument, so it must not be null.
        currentNode.activate();
        active = true;
    }

}
