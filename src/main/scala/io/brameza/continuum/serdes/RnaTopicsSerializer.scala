package io.brameza.continuum.serdes

import java.io.ByteArrayOutputStream

import com.sksamuel.avro4s.{AvroOutputStream, Encoder}
import org.apache.kafka.common.serialization.Serializer

/**
 * Writes a value as Avro JSON: an Option as a union ({"string":...}), None as null.
 */
class RnaTopicsSerializer[T: Encoder] extends Serializer[T] {

  override def serialize(topic: String, data: T): Array[Byte] = {
    val bytes  = new ByteArrayOutputStream()
    val output = AvroOutputStream.json[T].to(bytes).build()
    output.write(data)
    output.close()
    bytes.toByteArray
  }
}
