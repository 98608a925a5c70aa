/*
 * Pool whose create() builds a jbox2d value chosen by kind: 0 Mat22, 1 AABB, 2 Rot, 3 Mat33, 4
 * Vec2, and any other kind Vec3. The base constructor calls create() to prefill the pool, so kind
 * must be set before that happens.
 */
package app.physics.pool;

import org.jbox2d.common.Mat22;
import org.jbox2d.common.Mat33;
import org.jbox2d.common.Rot;
import org.jbox2d.common.Vec2;
import org.jbox2d.common.Vec3;

public final class JboxObjectPool extends ObjectPool {
    public JboxObjectPool(int kind) {
        // The base constructor stores kind before it fills the pool through create().
        super(kind);
    }

    @Override
    public Object create() {
        switch (kind) {
            default: {
                return new Vec3();
            }
            case 0:
                return new Mat22();
            case 1:
                return new org.jbox2d.collision.AABB();
            case 2:
                return new Rot();
            case 3:
                return new Mat33();
            case 4:
                return new Vec2();
        }
    }
}
