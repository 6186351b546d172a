/*
 * Snapshot of the values held by an OptionsBuilder: four strings, a kind list, a label, three
 * flags and a width and height, each copied once by cast in the constructor. The boxed types let
 * every flag and dimension be null.
 */
package unnamed;

public final class SessionOptions {
    public final String title;
    public final String subtitle;
    public final String description;
    public final String link;
    public final ImmutableArrayList kind;
    public final String label;
    public final Boolean enabled;
    public final Boolean visible;
    public final Boolean selectable;
    public final Integer width;
    public final Integer height;

    public SessionOptions(OptionsBuilder builder) {
        super();
        // Each cast throws ClassCastException if the builder holds a value of another type in that
        // field.
        title = (String) builder.title;
        subtitle = (String) builder.subtitle;
        description = (String) builder.description;
        link = (String) builder.link;
        kind = (ImmutableArrayList) builder.kind;
        label = (String) builder.label;
        enabled = (Boolean) builder.enabled;
        visible = (Boolean) builder.visible;
        selectable = (Boolean) builder.selectable;
        width = (Integer) builder.width;
        height = (Integer) builder.height;
    }
}
