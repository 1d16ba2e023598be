/*
 * Builds and parses SERVE topic names, checking each of the three UUID parts against a hex pattern
 * before converting it.
 */
package io.brameza.continuum.utils

import java.util.UUID

import scala.util.matching.Regex

/**
 * SERVE topic names: SERVE_<tenantUUID>_<spaceUUID>_<controlUUID>_<modelName>.
 */
object ServeTopicNameUtils {

  val uuidRegex: Regex = "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}".r

  private val serveTopicRegex = s"(SERVE)_($uuidRegex)_($uuidRegex)_($uuidRegex)_(.+)".r

  def buildServeTopic(tenantUUID: UUID, spaceUUID: UUID, controlUUID: UUID, modelName: String): String =
    s"SERVE_${tenantUUID}_${spaceUUID}_${controlUUID}_$modelName"

  def parseServeTopic(topic: String): (String, UUID, UUID, UUID, String) = topic match {
    // The extractor must match the whole string, and the greedy last group keeps underscores, so
    // SERVE_<a>_<b>_<c>_my_model yields the model name my_model.
    case serveTopicRegex(prefix, tenantUUID, spaceUUID, controlUUID, modelName) =>
      (prefix, UUID.fromString(tenantUUID), UUID.fromString(spaceUUID), UUID.fromString(controlUUID), modelName)
    case _ =>
      throw new IllegalArgumentException(s"Ops. $topic field is malformed. Expected $uuidRegex")
  }
}
