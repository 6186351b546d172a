/*
 * Fills a MutableOptions with the defaults for one of three use-case kinds chosen by type: 0 image
 * analysis, 1 image capture, 2 preview. The constructor checks that any target class already set
 * matches the kind, then sets the capture mode, the target class and a unique target name when
 * none is given; preview also gets a rotation default. i returns the options, and l wraps them
 * through ConfigAdapter into the implementation for the kind.
 */
package unnamed;

import java.util.UUID;

public final class UseCaseOptionsBuilder implements p41 {
    public int type;
    public final MutableOptions config;

    public UseCaseOptionsBuilder(MutableOptions config, int type) {
        super();
        this.type = type;
        this.config = config;
        // Any value other than 1 or 2 takes the default branch, the image-analysis setup.
        switch (type) {
            default : {
                OptionKey targetClassKey = TargetOptions.TARGET_CLASS;
                Class<?> targetClass = (Class<?>) config.getOption(targetClassKey, (Object) null);
                // A null class means none was set. Any class other than the expected one reaches
                // Assertions.failWith and then a throw, so the constructor never completes for it.
                if (targetClass == null || targetClass.equals((Object) ImageAnalysisTarget.class)) {
                    config.putOption(q41.N, (Object) CaptureMode.IMAGE_ANALYSIS);
                    config.putOption(targetClassKey, (Object) ImageAnalysisTarget.class);
                    OptionKey targetNameKey = TargetOptions.TARGET_NAME;
                    if (config.getOption(targetNameKey, (Object) null) == null) {
                        // The name is the canonical class name, a dash and a random UUID, so every
                        // builder without an explicit name gets a distinct one; a name already set
                        // is kept.
                        config.putOption(targetNameKey, (Object) (ImageAnalysisTarget.class.getCanonicalName() + "-" + UUID.randomUUID()));
                    }
                    return;
                }
                Assertions.failWith("Invalid target class configuration for ", this, ": ", targetClass);
                throw null;
            }
            case 1 : {
                OptionKey targetClassKey2 = TargetOptions.TARGET_CLASS;
                Class<?> targetClass2 = (Class<?>) config.getOption(targetClassKey2, (Object) null);
                if (targetClass2 == null || targetClass2.equals((Object) ImageCaptureTarget.class)) {
                    config.putOption(q41.N, (Object) CaptureMode.IMAGE_CAPTURE);
                    config.putOption(targetClassKey2, (Object) ImageCaptureTarget.class);
                    OptionKey targetNameKey2 = TargetOptions.TARGET_NAME;
                    if (config.getOption(targetNameKey2, (Object) null) == null) {
                        config.putOption(targetNameKey2, (Object) (ImageCaptureTarget.class.getCanonicalName() + "-" + UUID.randomUUID()));
                    }
                    return;
                }
                Assertions.failWith("Invalid target class configuration for ", this, ": ", targetClass2);
                throw null;
            }
            case 2 : {
                OptionKey targetClassKey3 = TargetOptions.TARGET_CLASS;
                Class<?> targetClass3 = (Class<?>) config.getOption(targetClassKey3, (Object) null);
                if (targetClass3 == null || targetClass3.equals((Object) PreviewTarget.class)) {
                    config.putOption(q41.N, (Object) CaptureMode.PREVIEW);
                    config.putOption(targetClassKey3, (Object) PreviewTarget.class);
                    OptionKey targetNameKey3 = TargetOptions.TARGET_NAME;
                    if (config.getOption(targetNameKey3, (Object) null) == null) {
                        config.putOption(targetNameKey3, (Object) (PreviewTarget.class.getCanonicalName() + "-" + UUID.randomUUID()));
                    }
                    OptionKey rotationKey = OptionsDefaults.ROTATION;
                    // -1 is the fallback returned when the option is absent, so 2 is stored only
                    // when no rotation was set or it was set to -1.
                    if (((Integer) config.getOption(rotationKey, (Object) Integer.valueOf(-1))).intValue() == -1) {
                        config.putOption(rotationKey, (Object) Integer.valueOf(2));
                    }
                    return;
                }
                Assertions.failWith("Invalid target class configuration for ", this, ": ", targetClass3);
                throw null;
            }
        }
    }

    public UseCaseOptionsBuilder(int type) {
        // Normalizes the type: 1 and 2 pass through and anything else becomes 0, so i and l see
        // only 0, 1 or 2 from this constructor.
        this(MutableOptions.create(), type == 2 || type == 1 ? type : 0);
    }

    @Override
    public MutableOptions i() {
        // Every branch returns the same options object.
        switch (this.type) {
            case 0 : {
                return config;
            }
            case 1 : {
                return config;
            }
            default : {
                return config;
            }
        }
    }
    @Override
    public q41 l() {
        // Builds a new implementation on each call from an adapted view of the current options: 0
        // gives analysis, 1 capture and any other value preview.
        switch (this.type) {
            case 0 : {
                return new ImageAnalysisImpl(ConfigAdapter.adapt(this.config));
            }
            case 1 : {
                return new ImageCaptureImpl(ConfigAdapter.adapt(this.config));
            }
            default : {
                return new PreviewImpl(ConfigAdapter.adapt(this.config));
            }
        }
    }
}
