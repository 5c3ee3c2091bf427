/*
 * Holds a model list built by ModelFactory. buildModel wraps a Particle in a new ListNode inserted
 * between model and model.next, and createBuilder starts a NodeIterator over this holder.
 */
package com.ixdero.horseracing;

class SceneModelHolder
{
    ListNode model;

    public final SceneModelHolder self()
    {
        return this;
    }

    public SceneModelHolder()
    {
        ModelFactory factory = new ModelFactory();
        model = factory.create();
    }

    public final ListNode buildModel(Particle p)
    {
        ListNode result = new ListNode();
        return result.insertBetween(model, model.next, p);
    }

    public final NodeIterator createBuilder()
    {
        NodeIterator builder = new NodeIterator();
        return builder.begin(this);
    }
}
