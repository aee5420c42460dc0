// Stand-in for CameraX's androidx.camera.core.VideoCapture (the 1.0-era video use case), which no
// served camera-core has. Only TestActivity5 names it, as the type of a field it never sets or uses.
package androidx.camera.core;

/**
 * Unlike CameraX's VideoCapture, no UseCase base and no members.
 */
public class VideoCapture {
}
