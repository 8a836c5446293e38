/*
 * Writes AdCache.adConfig as UTF-8 JSON to a file named "adConfig" in the app's cache directory.
 * It uses external cache storage when that is mounted and can be created, and otherwise the
 * internal cache. It is run on a separate thread after a config is fetched.
 */
package app.ads.loader

import android.content.Context
import android.os.Environment
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.MyApplication
import java.io.File
import java.io.FileOutputStream

/**
 * 缓存adConfig
 */
object AdConfigWriter: Runnable {

    private fun cacheFile(context: Context, uniqueName: String): File {
        var dir:File? = null
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            dir = context.externalCacheDir
        }
        // If the external directory is missing and cannot be created, the code falls back to the
        // internal cacheDir.
        if (dir != null && !dir.exists()) {
            if (!dir.mkdirs()) {
                dir = null
            }
        }
        if (dir == null) {
            dir = context.cacheDir
        }
        val cacheFile = dir
        cacheFile.mkdirs()
        //名称为空时直接使用缓存目录
        return if (uniqueName.isNotEmpty()) File(cacheFile, uniqueName) else cacheFile
    }

    override fun run() {
        val applicationContext = MyApplication.getAppContext()

        val file = cacheFile(applicationContext, "adConfig")
        // Gives up quietly when the file neither exists nor can be created.
        if (!file.exists() && !file.createNewFile()) {
            return
        }
        // Opening the stream truncates any earlier content, and it happens outside the try, so an
        // open failure escapes run.
        val fis = FileOutputStream(file)
        try {
            // Serialization errors are swallowed, which leaves the file truncated.
            val toJSONString = JSON.toJSONString(AdCache.adConfig)
            val bytes = toJSONString.toByteArray(Charsets.UTF_8)
            fis.write(bytes)
        }catch (e:Exception){}
        finally {
            fis.close()
        }
    }
}
