/*
 * Runs a round trip for one SERVE topic. It parses the topic argument and prints the name rebuilt
 * from its parts. It then builds one model entry per remaining argument, serializes them to Avro
 * JSON, and prints both the JSON and the value decoded back from it.
 */
package io.brameza.continuum

import java.nio.charset.StandardCharsets
import java.util.UUID

import io.brameza.continuum.models.{AvailableModels, ModelInfo}
import io.brameza.continuum.serdes.{RnaTopicsDeserializer, RnaTopicsSerializer}
import io.brameza.continuum.utils.ServeTopicNameUtils

/**
 * Usage: Example <SERVE topic> <endpoint> <endpoint>...
 */
object Example {

  def main(args: Array[String]): Unit = {
    val topic = args.head
    // A malformed topic prints the parser's message and exits with status 1; the parsed SERVE
    // prefix is discarded.
    val (_, tenantUUID, spaceUUID, controlUUID, modelName) =
      try ServeTopicNameUtils.parseServeTopic(topic)
      catch {
        case e: IllegalArgumentException =>
          System.err.println(e.getMessage)
          sys.exit(1)
      }
    println(ServeTopicNameUtils.buildServeTopic(tenantUUID, spaceUUID, controlUUID, modelName))

    // Each version is the endpoint's position plus one, and the reverse sort puts the highest
    // first, so endpoints a and b end up as versions 2 and 1.
    val availableModels = args.tail.zipWithIndex
      .foldLeft(AvailableModels(Nil)) { case (models, (endpoint, index)) =>
        models :+ ModelInfo(modelName, index + 1, endpoint, UUID.randomUUID(), None, None)
      }
      .sortBy(_.version)(Ordering[Int].reverse)

    val bytes = new RnaTopicsSerializer[AvailableModels].serialize(topic, availableModels)
    println(new String(bytes, StandardCharsets.UTF_8))
    println(new RnaTopicsDeserializer[AvailableModels].deserialize(topic, bytes))
  }
}
