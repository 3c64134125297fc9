/*
 * Manages files in the app cache: downloaded firmware zips, a logged-events text file zipped for
 * sharing, a trips CSV export, JPEG rewriting with EXIF rotation, and copies of bundled assets.
 * Paths come from the application's cache directory, and files meant to leave the app are returned
 * as FileProvider content URIs under one authority. Firmware is saved by saveResponseBodyAsFile,
 * which empties the firmware directory first, and is then found again by getFirmwareZipFileUri as
 * the first file there. Events are written by writeToFile, which replaces the text file, before
 * getLoggedEventsZipUri zips it.
 */
package com.veldevan.viper.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri

import androidx.core.content.FileProvider

import com.veldevan.log.SLEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.Firmware
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.Trip
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.image_recognition.utils.ImageUtils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import okhttp3.ResponseBody

import org.joda.time.DateTime

object FileUtil {

    /**
     * Joined to context.cacheDir as a child name; the leading slash does not make the result
     * absolute, because File(parent, child) resolves the child under the parent.
     */
    const val FIRMWARE_DIRECTORY = "/ScopeTechnologyFirmware"
    private const val BUFFER_SIZE = 1024

    /**
     * Read once, when the object is first used, so MyApp.instance must already be set; the two
     * files below are fixed paths under this directory.
     */
    private val cacheDir = MyApp.instance.cacheDir
    private val smartLogDir = File(cacheDir, "smart_log")
    private val csvFile = File(cacheDir, "csv_trips.csv")

    fun getCsvFile(): File { return csvFile }

    /**
     * Get URI for first file in directory
     *
     * If dir is empty will return null
     */
    fun getFirmwareZipFileUri(context: Context): Uri? {
        // Relies on saveResponseBodyAsFile emptying the directory before each download, so the
        // directory normally holds one zip; listFiles gives no defined order. Returns null if the
        // directory can't be created or is empty. The authority must match the app's declared
        // FileProvider, and the file must lie in one of its configured paths, or getUriForFile
        // throws.
        val uri = getFirmwareDirectory(context)?.listFiles()?.firstOrNull()?.let {
            FileProvider.getUriForFile(context, "com.veldevan.lifeDriveBLE", it)
        }

        return uri
    }

    fun saveResponseBodyAsFile(context: Context, result: Pair<Firmware, ResponseBody>): Boolean {

        // Clear out any existing firmware file before saving
        File(context.cacheDir, FIRMWARE_DIRECTORY).deleteRecursively()

        return try {
            val body = result.second
            // Resolving this file also recreates the firmware directory that was just deleted,
            // because getFirmwareZipFile goes through getFirmwareDirectory.
            val firmwareZipFile = getFirmwareZipFile(result.first.firmwareRevision, context)
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                // Copies the body in 4096-byte chunks; read returns -1 only at end of stream, and
                // a chunk shorter than the buffer is written with its exact length.
                val fileReader = ByteArray(4096)
                inputStream = body.byteStream()
                outputStream = FileOutputStream(firmwareZipFile)

                while (true) {
                    val read = inputStream.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)
                }
                outputStream.flush()
                true
            } catch (e: IOException) {
                // A failure opening the file or during the copy returns false; any partly written
                // file stays in the directory.
                false
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            // Catches an IOException thrown by close in the finally block, so a failed close also
            // yields false instead of propagating.
            false
        }
    }

    /**
     * Returns a file object for saving the firmware zip file into
     */
    private fun getFirmwareZipFile(fileTitle: String, context: Context): File {
        // Spaces become underscores and colons are dropped, so a revision of "v1.2 beta: rc"
        // becomes "v1.2_beta_rc.zip".
        val sanitisedFileTitle = fileTitle.replace(" ", "_").replace(":", "")
        val fileDir = getFirmwareDirectory(context)
        return File(fileDir, "$sanitisedFileTitle.zip")
    }

    private fun getFirmwareDirectory(context: Context): File? {
        val dir = File(context.cacheDir, FIRMWARE_DIRECTORY)

        // mkdir makes only the last level, which is enough because the cache directory already
        // exists; null means the directory is missing and could not be made.
        if (!dir.exists() && !dir.mkdir()) { return null }

        return dir
    }

    private fun getLoggedEventsFile(): File {
        // The mkdir result is ignored because false also covers the directory already existing.
        smartLogDir.mkdir()
        return File(smartLogDir, "logged_events.txt")
    }

    fun getLoggedEventsZipUri(): Uri? {
        val loggedEventsFile = getLoggedEventsFile()
        // length() is 0 both for an empty file and for one that doesn't exist, so no zip is built
        // until events have been written. Each call rebuilds logged_events.zip from the current
        // text file, overwriting the previous archive.
        if (loggedEventsFile.length() > 0) {
            val smartLogTxtFile = File(smartLogDir, "logged_events.zip")

            writeZipFile(loggedEventsFile, smartLogTxtFile)
            return FileProvider.getUriForFile(
                MyApp.context,
                "com.veldevan.lifeDriveBLE",
                smartLogTxtFile
            )
        }
        return null
    }

    fun writeToFile(events: List<SLEvent>) {
        // FileOutputStream opened without append truncates the file, so it holds only the events
        // of the latest call, one toString per line, in the platform default charset.
        OutputStreamWriter(FileOutputStream(getLoggedEventsFile())).use { writer ->
            events.forEach { event ->
                writer.append(event.toString()).append('\n')
            }
        }
    }

    /**
     * Writes a one-entry archive whose entry is named by the input file's bare name, with no
     * directory path, overwriting outputFile. Closing the zip stream through use writes the
     * archive's central directory.
     */
    private fun writeZipFile(inputFile: File, outputFile: File) {

        ZipOutputStream(
                BufferedOutputStream(
                        FileOutputStream(outputFile))).use { out ->

            val data = ByteArray(BUFFER_SIZE)

            BufferedInputStream(
                    FileInputStream(
                            inputFile.absolutePath), BUFFER_SIZE).use { origin ->
                val entry = ZipEntry(inputFile.name)
                out.putNextEntry(entry)

                var count = origin.read(data, 0, BUFFER_SIZE)
                while (count != -1) {
                    out.write(data, 0, count)
                    count = origin.read(data, 0, BUFFER_SIZE)
                }
            }
        }
    }

    /**
     * Each file becomes a flat entry under its bare name, so two files with the same name from
     * different directories make putNextEntry throw ZipException for a duplicate entry. An empty
     * list produces an archive with no entries, and the one buffer is reused for every file.
     */
    fun writeZipFile(files: List<File>, zipFile: String) {
        ZipOutputStream(
                BufferedOutputStream(
                        FileOutputStream(zipFile))).use { out ->

            val data = ByteArray(BUFFER_SIZE)

            files.forEach { file ->
                BufferedInputStream(
                        FileInputStream(
                                file.absolutePath), BUFFER_SIZE).use { origin ->
                    val entry = ZipEntry(file.name)
                    out.putNextEntry(entry)

                    var count = origin.read(data, 0, BUFFER_SIZE)
                    while (count != -1) {
                        out.write(data, 0, count)
                        count = origin.read(data, 0, BUFFER_SIZE)
                    }
                }
            }
        }
    }

    /**
     *  Returns a list of all files found in the directory `parentDir`
     *
     *  @param parentDir The start of the tree used for finding all files
     *  @param recursively Also include the files found in the sub directories of `parentDir`
     */
    fun getAllLogFiles(parentDir: File, recursively: Boolean = false): List<File> {
        val allFiles = arrayListOf<File>()
        // listFiles returns null when parentDir is not a readable directory, which gives an empty
        // list; without recursively, subdirectories are skipped rather than listed.
        parentDir.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                if (recursively) {
                    // The recursive call passes the flag on, so the whole tree is searched.
                    allFiles.addAll(getAllLogFiles(file, recursively))
                }
            } else {
                allFiles.add(file)
            }
        }

        return allFiles
    }

    /**
     *  Returns a list of log files found in the directory `parentDir` for today's date
     *
     *  @param parentDir The directory used for searching log files
     */
    fun getTodaysLogFile(parentDir: File): List<File> {
        val allFiles = arrayListOf<File>()
        // Today's date in day-month-year form; only regular files whose name minus extension
        // equals it exactly are kept, so both a .txt and a .log file for today would be returned.
        val currentYearAndMonth = DateTime.now().toString("dd-MM-YYYY")
        parentDir.listFiles()?.forEach { file ->
            if (file.isFile && file.nameWithoutExtension == currentYearAndMonth) {
                allFiles.add(file)
            }
        }
        return allFiles
    }

    fun createParentDirectories(inFile: File) {
        // mkdirs creates the whole missing chain; a file given by a bare name has no parent, and
        // nothing is done.
        inFile.parentFile?.let { prentDir ->
            if (!prentDir.exists()) {
                prentDir.mkdirs()
            }
        }
    }

    /**
     * Overwrites csv_trips.csv with a summary block (a header row and a value row), a blank line,
     * then a column header row and one row per trip.
     */
    fun writeTripsCsvFile(trips: ArrayList<Trip>) {
        FileWriter(csvFile).use { fileWriter ->

            writeTripCsvHeader(fileWriter, trips)
            CSVUtils.writeNewLine(fileWriter)

            writeTripCsvBody(fileWriter, trips)

            fileWriter.flush()
            fileWriter.close()
        }
    }

    private fun writeTripCsvHeader(fileWriter: Writer, trips: ArrayList<Trip>) {
        val portalApi = PortalApiClient.getInstance()
        val selectedVehicle: InsuredVehicle? = portalApi.selectedVehicle
        // Without a selected vehicle the vehicle cell is left empty.
        val vehicle = selectedVehicle?.fullFriendlyName ?: ""
        val totalDistance = TripUtils.getTotalTripDistance(trips)
        // The period label is fixed text and is not derived from the trip timestamps.
        val period = "12 Months"

        val header = listOf ("Vehicle","Total distance" ,"Period")
        CSVUtils.writeLine(fileWriter, header)

        val value = arrayListOf<String>()
        value.add(vehicle)
        value.add(totalDistance)
        value.add(period)
        CSVUtils.writeLine(fileWriter, value)
    }

    private fun writeTripCsvBody(fileWriter: Writer, trips: ArrayList<Trip>) {
        val header =  listOf("startTime","endTime","duration","distance","startLocation","endLocation")
        CSVUtils.writeLine(fileWriter, header)

        trips.forEach {
            val tripElements = arrayListOf<Any>()
            // Full month name, day and 24-hour time; the year is not included.
            tripElements.add(it.startLocalTimestamp.toString("MMMM dd, HH:mm" ))
            tripElements.add(it.endLocalTimestamp.toString("MMMM dd, HH:mm" ))
            tripElements.add(it.duration)
            tripElements.add(it.formatedDistance())
            tripElements.add(it.startLocation)
            tripElements.add(it.endLocation)

            // Every cell is converted with toString before writing, so duration and the location
            // fields appear in their default string form.
            CSVUtils.writeLine(fileWriter, tripElements.map { it.toString() })
        }
    }

    /**
     * Replaces any existing file with a JPEG at quality 90. Any exception is printed and
     * swallowed, so callers cannot tell whether the file was written.
     */
    fun createJpgFromBitmap(file: File, bitmap: Bitmap) {
        if (file.exists()) {
            file.delete()
        }

        try {
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
                out.close()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun rotateCachedJpg(file: File, dstFile: File) {
        val bitmap = BitmapFactory.decodeFile(file.path)

        // The orientation is read from the source file, before anything is written to dstFile.
        val degrees = exifOrientationToRotationDegrees(file.absolutePath)

        val outBitmap = ImageUtils.rotate(bitmap ,degrees)

        FileUtil.createJpgFromBitmap(dstFile,outBitmap)

        val ei = ExifInterface(dstFile.path)
        // The pixels are now upright, so the tag on the new file is set to normal; a rotation tag
        // left here would make viewers rotate the image a second time.
        ei.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toString())
        ei.saveAttributes()
    }

    fun exifOrientationToRotationDegrees(filePath: String): Int {
        val exif = androidx.exifinterface.media.ExifInterface(filePath)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        // A missing tag defaults to normal and yields 0, as do the mirrored and transposed
        // orientations; for example ORIENTATION_ROTATE_270 gives 270 degrees.
        return if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            90
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            180
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            270
        } else {
            0
        }
    }

    fun copyAssetToCache(fileName: String): Uri? {
        var resultUri: Uri? = null;

        val context = MyApp.instance
        // assets.open throws IOException when the asset is absent, before any file is touched, and
        // the exception propagates to the caller.
        val inputStream = context.assets.open(fileName)
        val destinationFile = File(cacheDir, fileName)
        // If the destination can't be opened, the asset stream is closed before rethrowing,
        // because the finally block below does not cover this step.
        val out = try {
            BufferedOutputStream(FileOutputStream(destinationFile))
        } catch (e: Exception) {
            inputStream.close()
            throw e
        }
        try {
            // Copies one byte at a time; the buffered output keeps this from becoming one file
            // write per byte.
            var c = inputStream.read()
            while (c != -1) {
                out.write(c)
                c = inputStream.read()
            }

            resultUri = FileProvider.getUriForFile(
                MyApp.context,
                "com.veldevan.lifeDriveBLE",
                destinationFile
            )
        } catch (e: IOException) {
            // An I/O error during the copy leaves resultUri null, so the method returns null after
            // both streams are closed.
            e.printStackTrace()
        }
        finally {
            out.close()
            inputStream.close()
        }

        return resultUri
    }
}
