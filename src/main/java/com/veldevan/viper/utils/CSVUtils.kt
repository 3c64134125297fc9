/*
 * Builds delimited text lines and writes them to a Writer, and finds or creates the CSV output
 * directory. The two- and three-argument writeLine overloads pass on to the four-argument one.
 * They default the separator to '|' and the quote to ' ', which means no quoting. Embedded double
 * quotes in each value are doubled before it is appended.
 */
package com.veldevan.viper.utils

import java.io.File
import java.io.IOException
import java.io.Writer

object CSVUtils {
    private val DEFAULT_SEPARATOR = '|'

    /**
     * Doubles every double quote, e.g. a"b becomes a""b; all other characters pass through
     * unchanged.
     */
    private fun followCVSformat(value: String): String {
        var result = value

        if (result.contains("\"")) {
            result = result.replace("\"", "\"\"")
        }
        return result
    }

    @Throws(IOException::class)
    fun writeLine(
        w: Writer, values: List<String>, separators: Char,
        customQuote: Char
    ) {

        var first = true

        // a customQuote of ' ' means the values are written unquoted

        val sb = StringBuilder()
        // A space separator falls back to '|'.
        val sep = if (separators == ' ')
            DEFAULT_SEPARATOR
        else
            separators
        for (value in values) {
            if (value != null) {
                // The separator goes only between written values, so there is no leading or
                // trailing one; an empty list yields just "\n".
                if (!first) {
                    sb.append(sep)
                }
                if (customQuote == ' ') {
                    sb.append(followCVSformat(value))
                } else {
                    sb.append(customQuote).append(followCVSformat(value))
                        .append(customQuote)
                }

                first = false
            }

        }
        // Always ends with "\n", whereas writeNewLine uses the system line separator.
        sb.append("\n")
        w.append(sb.toString())

    }

    @Throws(IOException::class)
    public fun writeNewLine(writer: Writer) {
        writer.write(System.getProperty("line.separator"))
    }

    fun getCsvFile(): File? {
        val csvFile = FileUtil.getCsvFile()
        // Returns the directory if it exists or mkdir creates it; mkdir makes no missing parents,
        // so a failed creation returns null.
        return if (csvFile.exists() || csvFile.mkdir()) {
            csvFile
        } else {
            null
        }
    }

    @Throws(IOException::class)
    fun writeLine(writer: Writer, list: List<String>) {
        writeLine(writer, list, DEFAULT_SEPARATOR, ' ')
    }

    @Throws(IOException::class)
    fun writeLine(writer: Writer, list: List<String>, char: Char) {
        writeLine(writer, list, char, ' ')
    }
}
