package unnamed;

import java.util.regex.Matcher;

/** The finds of regex in input, in order (Kotlin's Regex.findAll); kind is unused. */
public final class MatchSequenceSource {
    public final Matcher matcher;

    public MatchSequenceSource(int kind, CompiledRegex regex, CharSequence input) {
        this.matcher = regex.pattern.matcher(input);
    }
}
