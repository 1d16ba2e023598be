/*
 * Runtime exceptions for serde failures; the deserialization variant puts the raw event and the
 * topic into its message.
 */
package io.brameza.continuum.serdes

class SerdeException(message: String, cause: Throwable) extends RuntimeException(message, cause)

object SerdeException {

  class OnDeserialization(event: String, topic: String, cause: Throwable)
      extends SerdeException(s"Cannot serialize event $event with AvroJson serializer. Reading from topic $topic.", cause)
}
