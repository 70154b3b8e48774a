/*
 * Reads device and process resource figures: memory from ActivityManager and /proc/meminfo,
 * storage sizes from StatFs on the data and external storage directories, and this process's CPU
 * share from two samples of /proc counters. Every getter except getAvailableMemory catches any
 * Exception, logs it through Logger.instance and returns a fallback of 0 or -1 instead of
 * throwing. processCpuRate blocks the calling thread while it waits between samples.
 */
package app.floatwindow

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.Process
import android.os.StatFs
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileReader
import java.io.InputStreamReader

internal object DeviceStatusUtil {
    private const val myTag = "DeviceStatusUtil"

    /**
     * 获取当前进程的CPU时间
     */
    private val appCpuTime: Long
        get() {
            try {
                // Reads the single line of this process's stat file and sums four space-separated
                // CPU-time fields, in clock ticks. Any read or parse failure returns -1.
                val reader = BufferedReader(
                    InputStreamReader(
                        FileInputStream("/proc/" + Process.myPid() + "/stat")
                    ),
                    1000
                )
                val line = reader.readLine()
                reader.close()
                val list = line.split(" ").toTypedArray()
                return list[13].toLong() + list[14].toLong() + list[15].toLong() + list[16].toLong()
            } catch (throwable: Exception) {
                Logger.instance.errorThrowable(myTag, "getAppCpuTime failed", throwable)
                return -1
            }
        }

    /**
     * 获取系统总CPU时间
     */
    private val totalCpuTime: Long
        get() {
            try {
                val reader = BufferedReader(
                    InputStreamReader(FileInputStream("/proc/stat")), 1000
                )
                val line = reader.readLine()
                reader.close()
                // The aggregate line begins with cpu followed by two spaces, so splitting on one
                // space leaves an empty token at index 1 and the counters start at index 2.
                // Indexes 2 through 8 are summed.
                val list = line.split(" ").toTypedArray()
                return (list[2].toLong() + list[3].toLong() + list[4].toLong()
                        + list[6].toLong() + list[5].toLong() + list[7].toLong() + list[8].toLong())
            } catch (throwable: Exception) {
                Logger.instance.errorThrowable(myTag, "getTotalCpuTime failed", throwable)
                return -1
            }
        }

    /**
     * 获取可用的运行内存
     */
    fun getAvailableMemory(ctx: Context): Long {
        // Unlike the other members, this is not wrapped in try/catch; availMem is in bytes.
        val manager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }

    /**
     * 获取本地可用空间大小
     */
    val freeSpace: Long
        get() {
            try {
                val stat = StatFs(Environment.getDataDirectory().path)
                // Bytes equal available blocks times block size; for example, 1,000 blocks of
                // 4,096 bytes give 4,096,000.
                return stat.availableBlocksLong * stat.blockSizeLong
            } catch (throwable: Exception) {
                Logger.instance.errorThrowable(myTag, "freeSpace failed", throwable)
                return 0
            }

        }

    /**
     * 获取进程CPU使用率
     */
    val processCpuRate: Float
        get() {
            try {
                // Samples both counters, sleeps 360 ms, then samples again. The result is the
                // process delta over the total delta as a percentage: 9 process ticks against 300
                // total ticks gives 100 × 9 / 300 = 3.0.
                val totalCpuTime1 = totalCpuTime.toFloat()
                val processCpuTime1 = appCpuTime.toFloat()

                Thread.sleep(360)

                val totalCpuTime2 = totalCpuTime.toFloat()
                val processCpuTime2 = appCpuTime.toFloat()

                return 100 * (processCpuTime2 - processCpuTime1) / (totalCpuTime2 - totalCpuTime1)
            } catch (throwable: Exception) {
                Logger.instance.errorThrowable(myTag, "processCpuRate failed", throwable)
                return 0f
            }

        }

    /**
     * 获取SDCard剩余容量,即可用大小
     */
    val sdcardFreeSpace: Long
        get() {
            try {
                // Uses the same formula as freeSpace, but on the external storage directory.
                val stat = StatFs(Environment.getExternalStorageDirectory().path)
                return stat.availableBlocksLong * stat.blockSizeLong
            } catch (throwable: Exception) {
                Logger.instance.errorThrowable(myTag, "sdcardFreeSpace failed", throwable)
                return 0
            }

        }

    /**
     * 获取SDCard总容量
     */
    val sdcardTotalSpace: Long
        get() {
            try {
                val stat = StatFs(Environment.getExternalStorageDirectory().path)
                // Capacity uses blockCountLong, which counts all blocks rather than only the
                // available ones.
                return stat.blockCountLong * stat.blockSizeLong
            } catch (throwable: Exception) {
                Logger.instance.errorThrowable(myTag, "sdcardTotalSpace failed", throwable)
                return 0
            }

        }

    /**
     * 获取系统总内存
     */
    val totalMemory: Long
        get() {
            var totalMemorySize: Long = 0
            //系统内存，单位是KB
            try {
                // Only the first line is read. It is split on runs of whitespace, so index 1 is
                // the kilobyte figure that follows the label.
                val fileReader = FileReader("/proc/meminfo")
                val bufferedReader = BufferedReader(fileReader, 8192)
                val line = bufferedReader.readLine()
                if (line != null) {
                    val subMemorySize = line.split("\\s+".toRegex()).toTypedArray()

                    totalMemorySize = Integer.parseInt(subMemorySize[1]).toLong()
                }
                bufferedReader.close()
            } catch (throwable: Exception) {
                Logger.instance.errorThrowable(myTag, "totalMemory failed", throwable)
            }

            // Converts kilobytes to bytes: 2,000,000 kB gives 2,048,000,000. If reading failed,
            // the value stays 0.
            return totalMemorySize * 1024
        }

    /**
     * 获取手机内部空间大小
     */
    val totalSpace: Long
        get() {
            try {
                // Gives the total size of the internal data partition, mirroring sdcardTotalSpace.
                val stat = StatFs(Environment.getDataDirectory().path)
                return stat.blockCountLong * stat.blockSizeLong
            } catch (throwable: Exception) {
                Logger.instance.errorThrowable(myTag, "totalSpace failed", throwable)
                return 0
            }

        }
}
