package app.floatwindow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseTaskManager<T : BaseTask>() {
    val myTag = this.javaClass.simpleName ?: "BaseTaskManager"

    private var mStarted = false

    private val mSyncTaskList = mutableListOf<T>()
    private val mAsyncTaskList = mutableListOf<T>()

    private val mCoroutineScope by lazy { CoroutineScope(AppCoroutineContexts.instance.coroutineContext()) }
    private var mAsyncJob: Job? = null

    fun addTask(task: T) {
        // Holding the lock keeps the started check and the buffering in step with executeTasks,
        // which holds it while it flips the flag and starts the buffered tasks, so each task is
        // either buffered before the flag flips or run directly after the buffered ones.
        synchronized(this) {
            // This uses the same monitor as the enclosing block, so re-entering it never blocks.
            val started = synchronized(this) {
                mStarted
            }
            if (started) {
                // 如果已经开始启动了，就直接发起调用
                if (task.isSyncTask()) {
                    // A sync task runs on the caller's thread while the lock is still held.
                    executeTask(task)
                } else {
                    mCoroutineScope.launch {
                        mAsyncJob?.join()
                        executeTask(task)
                    }
                }
            } else {
                // 如果还没开始启动，就先把任务缓存起来  保证调用时序
                if (task.isSyncTask()) {
                    mSyncTaskList.add(task)
                } else {
                    mAsyncTaskList.add(task)
                }
            }
        }
    }

    open fun onTasksExecuted(taskList: List<T>) {}

    abstract fun executeTask(task: T)

    fun executeTasks(isStarted: Boolean) {
        synchronized(this) {
            this.mStarted = isStarted

            if (mSyncTaskList.isNotEmpty()) {
                Logger.instance.info(myTag, "sync task begin")
                // higher priority runs first
                mSyncTaskList.sortedWith(compareByDescending { it.priority() }).forEach {
                    executeTask(it)
                }
                Logger.instance.info(myTag, "execute ${mSyncTaskList.size} tasks. app sync task end")
                onTasksExecuted(mSyncTaskList)
            }
            if (mAsyncTaskList.isNotEmpty()) {
                // All buffered async tasks share one coroutine, so they run one after another
                // rather than in parallel; async tasks added later wait for it.
                mAsyncJob = mCoroutineScope.launch {
                    Logger.instance.info(myTag, "app async task begin")
                    mAsyncTaskList.sortedWith(compareByDescending { it.priority() }).forEach {
                        executeTask(it)
                    }
                    Logger.instance.info(myTag, "execute ${mAsyncTaskList.size} tasks. app async task end.")
                    onTasksExecuted(mAsyncTaskList)
                }
            }
        }
    }

}
