/*
 * Copies an input stream to an output stream in 8192-byte chunks, then closes both streams whether
 * or not the copy succeeded. close() quietly shuts any number of nullable resources, skipping
 * nulls and ignoring IOExceptions.
 */
package com.app.baseframework.okhttp.utils

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.jvm.JvmStatic

object IOUtil {
    private const val LENGTH_BYTE = 8192

    @JvmStatic
    fun write(inStream: InputStream?, outStream: OutputStream?): Boolean {
        if (inStream == null || outStream == null) {
            throw IllegalArgumentException("inStream or outStream can not be null")
        }
        return try {
            val bs = ByteArray(LENGTH_BYTE)
            var length: Int
            // A read may return fewer bytes than the buffer holds, so only length bytes are
            // written; -1 marks end of stream.
            while (inStream.read(bs, 0, LENGTH_BYTE).also { length = it } != -1) {
                outStream.write(bs, 0, length)
            }
            true
        } finally {
            // Read or write errors still propagate to the caller, but only after both streams are
            // closed.
            close(inStream, outStream)
        }
    }

    @JvmStatic
    fun close(vararg closeables: Closeable?) {
        for (closeable in closeables) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // ignored
                }
            }
        }
    }
}
