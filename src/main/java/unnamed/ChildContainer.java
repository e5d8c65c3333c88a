/*
 * Abstract base that keeps a lazily created list of AnimationCallbacks children and can be copied.
 * The list is null whenever it holds no children, so callers of getChildren must handle null.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ChildContainer implements Cloneable {
    ArrayList children = null;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * The copy shares the child objects but gets its own list, so adding or removing children on
     * one side does not affect the other.
     */
    public ChildContainer copy() {
        try {
            ChildContainer animation = (ChildContainer) super.clone();
            if (this.children != null) {
                ArrayList sourceChilds = this.children;
                animation.children = new ArrayList();
                int cnt = sourceChilds.size();
                for (int i = 0; i < cnt; i++) {
                    animation.children.add(sourceChilds.get(i));
                }
            }
            return animation;
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice, since the class implements Cloneable.
            throw new AssertionError();
        }
    }

    public void reset() {
    }

    public void addChild(AnimationCallbacks animationObject) {
        if (this.children == null) {
            this.children = new ArrayList();
        }
        this.children.add(animationObject);
    }

    public void removeChild(AnimationCallbacks animationObject) {
        if (this.children != null) {
            this.children.remove(animationObject);
            if (this.children.size() == 0) {
                this.children = null;
            }
        }
    }

    public ArrayList getChildren() {
        return this.children;
    }
}
