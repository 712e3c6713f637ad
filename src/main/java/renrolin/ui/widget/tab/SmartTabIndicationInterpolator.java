package renrolin.ui.widget.tab;

/**
 * How the indicator's two edges and thickness follow the scroll offset (0..1) between two tabs.
 */
public abstract class SmartTabIndicationInterpolator {

    public static final int ID_LINEAR = 0;
    public static final int ID_SMART = 1;

    /**
     * Both edges move together.
     */
    public static final SmartTabIndicationInterpolator LINEAR = new SmartTabIndicationInterpolator() {
        @Override
        public float getLeftEdge(float offset) {
            return offset;
        }

        @Override
        public float getRightEdge(float offset) {
            return offset;
        }
    };

    /**
     * The leading edge runs ahead and the trailing edge catches up, so the indicator stretches
     * while moving.
     */
    public static final SmartTabIndicationInterpolator SMART = new SmartTabIndicationInterpolator() {
        @Override
        public float getLeftEdge(float offset) {
            return offset * offset;
        }

        @Override
        public float getRightEdge(float offset) {
            return (float) Math.sqrt(offset);
        }
    };

    public static SmartTabIndicationInterpolator of(int id) {
        return id == ID_SMART ? SMART : LINEAR;
    }

    public abstract float getLeftEdge(float offset);

    public abstract float getRightEdge(float offset);

    public float getThickness(float offset) {
        return 1f;
    }
}
