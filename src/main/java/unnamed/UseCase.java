/*
 * Exposes a use case's input format and its options through OptionsDefaults, so generic code can
 * read settings such as the target size from it.
 */
package unnamed;

/** One camera use case: its input format and the options it was built with. */
public final class UseCase implements OptionsDefaults {
    public static final OptionKey OPTION_FLAG = new OptionKey();

    public final MutableOptions options;
    public final int inputFormat;

    public UseCase(MutableOptions options, int inputFormat) {
        this.options = options;
        this.inputFormat = inputFormat;
    }

    public int getInputFormat() {
        return inputFormat;
    }

    @Override
    public Object retrieveOptionOrDefault(OptionKey key, Object fallback) {
        // Lookups go to the stored MutableOptions itself, so later changes to that object show
        // here.
        return options.getOption(key, fallback);
    }

    @Override
    public boolean containsOption(OptionKey key) {
        // Checks the backing map by key alone rather than going through getOption.
        return options.values.containsKey(key);
    }

    @Override
    public String toString() {
        return "UseCase(format " + inputFormat + ")";
    }
}
