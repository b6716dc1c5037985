// Stand-in for the device grading of the app's private react-native-video copy: grades the device
// from 1 (weakest) to 4 (strongest) by its processor count and the heap the VM allows the app
// (its memory class). The lower of the two grades wins.
package com.brentvatne.exoplayer;

public class DetectPhoneGrade {

    public static int getAndroidDevicePowerGrade() {
        int processors = Runtime.getRuntime().availableProcessors();
        long heapMb = Runtime.getRuntime().maxMemory() / (1024 * 1024);

        int processorGrade = processors >= 8 ? 4 : processors >= 6 ? 3 : processors >= 4 ? 2 : 1;
        int memoryGrade = heapMb >= 256 ? 4 : heapMb >= 192 ? 3 : heapMb >= 128 ? 2 : 1;
        return Math.min(processorGrade, memoryGrade);
    }
}
