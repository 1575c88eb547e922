/*
 * Routes debug, JSON and XML text to the orhanobut Logger through one pretty-format adapter, which
 * is registered on first use. Nothing prints until enable(true), because the adapter reads the
 * shared flag on every call. Every entry point drops null or empty text, and drops messages whose
 * tag is in the filter set. logWithTag sends parseable JSON to the JSON printer and anything else
 * to plain debug output.
 */
package frame.logger

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.PrettyFormatStrategy
import org.json.JSONArray
import org.json.JSONObject

object Logger {
  //单例 默认不输出日志
  private var isLoggable = false
  /**
   * A tag added here silences every call made with that tag until removeFilter takes it out.
   */
  private val mFilterTags: MutableSet<String> by lazy { mutableSetOf<String>() }

  init {
    val formatStrategy =
      PrettyFormatStrategy.newBuilder()
        .showThreadInfo(false)
        .methodCount(0)
        .methodOffset(7)
        .tag("com.example.frame")
        .build()

    com.orhanobut.logger.Logger
      .addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
        override fun isLoggable(priority: Int, tag: String?): Boolean {
          return isLoggable
        }
      })
  }

  val instance: Logger
    get() = this

  fun d(tag: String?, message: String?) = logWithTag(tag, message)

  fun addFilter(filter: String): Logger {
    mFilterTags.add(filter)
    return this
  }

  fun enable(enable: Boolean): Logger {
    isLoggable = enable
    return this
  }

  /*****
   * 通用日志格式设置口订 可输入 xml json str
   * */
  fun json(json: String?) {
    jsonWithTag(null, json)
  }

  fun jsonWithTag(tag: String?, json: String?) {
    if (json.isNullOrEmpty()) return
    if (mFilterTags.contains(tag)) return
    com.orhanobut.logger.Logger.t(tag).json(json)
  }

  fun log(message: String?) {
    logWithTag(null, message)
  }

  fun logWithTag(tag: String?, message: String?) {
    if (message.isNullOrEmpty()) return
    if (mFilterTags.contains(tag)) return
    try {
      // {"a":1} parses here, while [1] fails here and then parses as a JSONArray below. Text such
      // as hello fails both and prints as plain debug output.
      JSONObject(message)
      jsonWithTag(tag, message)
    } catch (e: Exception) {
      try {
        JSONArray(message)
        jsonWithTag(tag, message)
      } catch (e: Exception) {
        com.orhanobut.logger.Logger.t(tag).d(message)
      }
    }
  }

  fun xml(xml: String?) {
    xmlWithTag(null, xml)
  }

  fun removeFilter(filter: String): Logger {
    mFilterTags.remove(filter)
    return this
  }

  fun xmlWithTag(tag: String?, message: String?) {
    if (message.isNullOrEmpty()) return
    if (mFilterTags.contains(tag)) return
    com.orhanobut.logger.Logger.t(tag).xml(message)
  }
}
