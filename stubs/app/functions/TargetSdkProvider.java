// Stands in for Firebase common's LibraryVersionComponent.VersionExtractor (firebase-common is not on the class path): reads one version value, such as the target SDK, from the app's context.
package app.functions;

public interface TargetSdkProvider {
    String describeTargetSdk(Object context);
}
