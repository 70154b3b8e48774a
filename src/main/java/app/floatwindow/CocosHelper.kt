/*
 * Checks and installs the Cocos JSB script files a game folder needs, and builds the writable
 * paths games use. copyJsbEngineFile compares each bundled asset with a fixed expected hash before
 * copying it under gameLocalPath. verifyJsbFiles later checks those copied files, plus the bundled
 * builtin asset, against the same hashes. The path getters recompute their value on every read and
 * create the folder if it is missing.
 */
package app.floatwindow

import android.content.Context
import java.io.File
import kotlinx.coroutines.launch
import org.cocos2dx.lib.Cocos2dxHelper

object CocosHelper {
    private const val MD5_VALUE_COCOS_JSB_FILE = "ee6bacee133b9fe97a6c07725fc6c152"
    private const val MD5_VALUE_JSB_ENGINE_FILE = "d9d0812d6f8437a70d4cd8279a784f14"
    private const val MD5_VALUE_BUILD_IN_FILE = "6ff5d0c17b85b41646e866a4e762ccbd"

    private const val myTag = "mini_game_cocos_helper"

    /**
     * Runs once, on first access to the object, so the engine's writable path is set before any
     * method here returns; reading gameWritablePath also creates that folder.
     */
    init {
        Cocos2dxHelper.setWritablePath(gameWritablePath)
    }

    /**
     * Returns true only if both copied files exist and match their hashes and the builtin asset
     * matches too; it stops at the first failure. gameLocalPath must end with a separator because
     * names are appended directly, e.g. "/data/g/" gives "/data/g/src/cocos2d-jsb.js".
     */
    fun verifyJsbFiles(context: Context, gameLocalPath: String): Boolean {
        if (!verifyFileMd5(MD5_VALUE_COCOS_JSB_FILE, gameLocalPath + "src/cocos2d-jsb.js")) {
            return false
        }
        if (!verifyFileMd5(MD5_VALUE_JSB_ENGINE_FILE, gameLocalPath + "jsb-adapter/jsb-engine.js")) {
            return false
        }
        try {
            // The builtin file is only checked inside assets, never copied; an open or read
            // exception counts as a failed check.
            val inputStream = context.assets.open(GameAssetConfig.jsbBuiltinPath())
            if (!Md5Checker.verify(MD5_VALUE_BUILD_IN_FILE, inputStream)) {
                Logger.instance.info(myTag, "assets jsb-builtin.js 校验出错")
                return false
            }
        } catch (e: Exception) {
            Logger.instance.errorThrowable(myTag, "validate assets jsb-builtin.js failed", e)
            return false
        }
        return true
    }

    /**
     * A missing file and a hash mismatch both return false, but each logs a different message.
     */
    fun verifyFileMd5(md5: String, filePath: String): Boolean {
        val file = File(filePath)
        if (!file.exists()) {
            Logger.instance.info(myTag, "${filePath}缺失")
            return false
        }
        if (!Md5Checker.verifyFile(md5, filePath)) {
            Logger.instance.info(myTag, "${filePath}被损坏")
            return false
        }
        return true
    }

    // Deletes the given directory in the background and posts whether it succeeded.
    fun clearAllTGameFile(filePath: String = gameResourcePath): ResultLiveData<Boolean> {
        val resultData = ResultLiveData<Boolean>()
        AppCoroutineContexts.scope().launch {
            resultData.setResult(FileUtils.deleteDirRecursively(File(filePath)))
        }
        return resultData
    }

    fun copyJsbEngineFile(gameLocalPath: String): Boolean {
        // The context holder must hold a context here, or the !! throws.
        val context = ResourceHelper.getContextHolder().get()!!
        Logger.instance.info(myTag, "copyJSBEngineFileToGame begin")
        val targetFileName = gameLocalPath + "src/cocos2d-jsb.js"
        val targetFile = File(targetFileName)
        targetFile.parentFile?.mkdirs()
        Logger.instance.debug(myTag, "copyJSBEngine File exists " + targetFile.exists())
        val fileName = GameAssetConfig.cocos2dJsbPath()
        try {
            val inputStream = context.assets.open(fileName)
            // This stream is used only for the hash check; the copy below opens the asset again by
            // name.
            if (!Md5Checker.verify(MD5_VALUE_COCOS_JSB_FILE, inputStream)) {
                Logger.instance.info(myTag, "assets cocos2d-jsb.js 校验出错")
                return false
            }
        } catch (e: Exception) {
            Logger.instance.errorThrowable(myTag, "validate assets cocos2d-jsb.js failed", e)
            return false
        }
        FileUtils.copyAssetToFile(context, fileName, targetFile)
        val gameAdapterTargetDir = gameLocalPath + "jsb-adapter"
        val gameAdapterFile = File(gameAdapterTargetDir)
        if (!gameAdapterFile.exists()) {
            gameAdapterFile.mkdir()
        }
        val gameAdapterFileName = gameLocalPath + "jsb-adapter/jsb-engine.js"
        val jsbEngineFile = File(gameAdapterFileName)
        // The old jsb-engine.js is deleted before the asset is checked, so a failed check below
        // leaves no engine file, while cocos2d-jsb.js has already been copied.
        if (jsbEngineFile.exists()) {
            jsbEngineFile.delete()
        }
        val jsbEngineAssetFileName = GameAssetConfig.jsbEnginePath()
        try {
            val inputStream = context.assets.open(jsbEngineAssetFileName)
            if (!Md5Checker.verify(MD5_VALUE_JSB_ENGINE_FILE, inputStream)) {
                Logger.instance.info(myTag, "assets jsb-engine.js 校验出错")
                return false
            }
        } catch (e: Exception) {
            Logger.instance.errorThrowable(myTag, "validate assets jsb-engine.js failed", e)
            return false
        }
        FileUtils.copyAssetToFile(context, jsbEngineAssetFileName, jsbEngineFile)
        Logger.instance.info(myTag, "copyJSBEngineFileToGame end")
        return true
    }

    fun getTempZipPath(gameId: String, gameVersion: String): String {
        // For example, id "42" and version "1.0" give gameResourcePath followed by
        // "42_1.0_temp.zip".
        return gameResourcePath + gameId + "_" + gameVersion + "_temp.zip"
    }

    val gameResourcePath: String
        get() {
            // Recomputed on every read: the folder is created if missing and the path is logged
            // each time.
            val tgameResourceDir =
                PathManager.getPathHelper().writablePath() + "package/"
            val file = File(tgameResourceDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            Logger.instance.info(myTag, "tgameResourceDir path = $tgameResourceDir")
            return tgameResourceDir
        }

    fun getGameHashDir(gameId: String, gameVersion: String): String {
        // The hash of "id_version" names one folder per game version; the trailing separator lets
        // callers append file names directly.
        return gameResourcePath + HashUtils.md5("${gameId}_${gameVersion}") + File.separator
    }

    val gameWritablePath: String
        get() {
            val writeDir = PathManager.getPathHelper().writablePath() + "gamewp/"
            val file = File(writeDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            Logger.instance.info(myTag, "tgameResourceDir path = $writeDir")
            return writeDir
        }

    val ttJSFilePath: String
        get() {
            // Unlike the other paths, this one has no trailing separator and its folder is not
            // created here.
            return PathManager.getPathHelper().writablePath() + "ttJs"
        }

    fun getTtJsFilePath(): String = ttJSFilePath
}
