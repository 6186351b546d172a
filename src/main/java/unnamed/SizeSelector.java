package unnamed;

/** The app's size selection; a null strategy keeps every size. */
public final class SizeSelector {
    public final SizeStrategy sizeStrategy;

    public SizeSelector(SizeStrategy sizeStrategy) {
        this.sizeStrategy = sizeStrategy;
    }
}
