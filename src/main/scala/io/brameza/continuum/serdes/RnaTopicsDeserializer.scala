/*
 * Decodes an Avro JSON payload into T using T's own schema. Any non-fatal failure is wrapped
 * together with the raw payload text and the topic.
 */
package io.brameza.continuum.serdes

import java.nio.charset.StandardCharsets

import scala.util.control.NonFatal

import com.sksamuel.avro4s.{AvroInputStream, Decoder}
import org.apache.kafka.common.serialization.Deserializer

/**
 * Reads back the Avro JSON that RnaTopicsSerializer writes, with T's schema.
 */
class RnaTopicsDeserializer[T: Decoder] extends Deserializer[T] {

  override def deserialize(topic: String, data: Array[Byte]): T =
    // Only the first record of the payload is returned, and any further records are ignored.
    try AvroInputStream.json[T].from(data).build(Decoder[T].schema).iterator.next()
    catch {
      case NonFatal(e) => throw new SerdeException.OnDeserialization(new String(data, StandardCharsets.UTF_8), topic, e)
    }
}
