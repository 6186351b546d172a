package unnamed;

import java.util.regex.Pattern;

/** Kotlin's Regex: a compiled pattern. */
public final class CompiledRegex {
    public final Pattern pattern;

    public CompiledRegex(String regex) {
        this.pattern = Pattern.compile(regex);
    }
}
