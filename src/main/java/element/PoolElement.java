package element;

import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.ChainShape;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Transform;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.pooling.IWorldPool;

/**
 * One pooled contact whose shape pair is chosen by kind: 0 chain/circle, 1 chain/polygon,
 * 2 circle/circle, 3 edge/circle, 4 edge/polygon, 5 polygon/circle, 6 polygon/polygon.
 */
public class PoolElement extends Contact {
    public final int kind;
    private final EdgeShape edge = new EdgeShape();

    public PoolElement(IWorldPool pool, int kind) {
        super(pool);
        this.kind = kind;
    }

    @Override
    public void evaluate(Manifold manifold, Transform xfA, Transform xfB) {
        switch (kind) {
            case 0:
                ((ChainShape) m_fixtureA.getShape()).getChildEdge(edge, m_indexA);
                pool.getCollision().collideEdgeAndCircle(manifold, edge, xfA, (CircleShape) m_fixtureB.getShape(), xfB);
                break;
            case 1:
                ((ChainShape) m_fixtureA.getShape()).getChildEdge(edge, m_indexA);
                pool.getCollision().collideEdgeAndPolygon(manifold, edge, xfA, (PolygonShape) m_fixtureB.getShape(), xfB);
                break;
            case 2:
                pool.getCollision().collideCircles(manifold, (CircleShape) m_fixtureA.getShape(), xfA,
                        (CircleShape) m_fixtureB.getShape(), xfB);
                break;
            case 3:
                pool.getCollision().collideEdgeAndCircle(manifold, (EdgeShape) m_fixtureA.getShape(), xfA,
                        (CircleShape) m_fixtureB.getShape(), xfB);
                break;
            case 4:
                pool.getCollision().collideEdgeAndPolygon(manifold, (EdgeShape) m_fixtureA.getShape(), xfA,
                        (PolygonShape) m_fixtureB.getShape(), xfB);
                break;
            case 5:
                pool.getCollision().collidePolygonAndCircle(manifold, (PolygonShape) m_fixtureA.getShape(), xfA,
                        (CircleShape) m_fixtureB.getShape(), xfB);
                break;
            default:
                pool.getCollision().collidePolygons(manifold, (PolygonShape) m_fixtureA.getShape(), xfA,
                        (PolygonShape) m_fixtureB.getShape(), xfB);
                break;
        }
    }
}
