/*
 * jbox2d world pool that, besides the inherited pools, creates seven ShapeRecyclers for types 0 to
 * 6, a Vec2 object pool, and five more object pools that are not kept in any field. It also builds
 * Distance, Collision and TimeOfImpact helpers on top of itself. self is assigned before the
 * recyclers because each recycler's first grow reads owner.self.
 */
package app.physics.pool;

import java.util.HashMap;

import org.jbox2d.collision.Collision;
import org.jbox2d.collision.Distance;
import org.jbox2d.collision.TimeOfImpact;

public final class WorldPools extends org.jbox2d.pooling.normal.DefaultWorldPool {
    public final ShapeRecycler contactPool;
    public final ShapeRecycler circlePool;
    public final ShapeRecycler edgePool;
    public final ShapeRecycler fixturePool;
    public final ShapeRecycler manifoldPool;
    public final ShapeRecycler polygonPool;

    public final Collision collider;

    public final ShapeRecycler polygonShapePool;

    public final TimeOfImpact dynamicTree;

    public final WorldPools self;
    public final JboxObjectPool vec2Pool;
    public final Distance stack;

    public WorldPools() {
        // jbox2d's own pools (100 objects, 10-element arrays) back the IWorldPool methods.
        super(100, 10);
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        this.self = this;
        int setting = org.jbox2d.common.Settings.CONTACT_STACK_INIT_SIZE;

        this.contactPool = new ShapeRecycler(this, 0);
        this.manifoldPool = new ShapeRecycler(this, 1);
        this.polygonPool = new ShapeRecycler(this, 2);
        this.circlePool = new ShapeRecycler(this, 3);
        this.edgePool = new ShapeRecycler(this, 4);
        this.polygonShapePool = new ShapeRecycler(this, 5);
        // Type 6 takes ShapeRecycler's default branch, so its elements get code 1.
        this.fixturePool = new ShapeRecycler(this, 6);

        this.vec2Pool = new JboxObjectPool(4);
        // Kind 5 falls to the default case and yields Vec3; kinds 0 to 3 follow.
        new JboxObjectPool(5);
        new JboxObjectPool(0);
        new JboxObjectPool(1);
        new JboxObjectPool(2);
        new JboxObjectPool(3);

        // Its simplex, two three-element int arrays and four Vec2 scratch values.
        this.stack = new Distance();
        // Both helpers are given this pool, whose inherited pools the superclass constructor has
        // already set up.
        this.collider = new Collision(this);
        this.dynamicTree = new TimeOfImpact(this);

    }
}
