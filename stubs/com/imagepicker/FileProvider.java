// Stand-in for react-native-image-picker's FileProvider: the library's own subclass of the AndroidX
// FileProvider, which the app uses for its content URIs.
package com.imagepicker;

public class FileProvider extends androidx.core.content.FileProvider {
}
