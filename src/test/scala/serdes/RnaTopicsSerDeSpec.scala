/*
 * Checks that RnaTopicsSerializer and RnaTopicsDeserializer convert AvailableModels to and from
 * JSON bytes. Each case builds a ModelInfo list with random UUIDs. It then either serializes the
 * list and compares the UTF-8 text with an exact expected string, or deserializes such a string
 * and compares by case-class equality. Optional fields appear as a type-tagged object when set and
 * as null when absent. A malformed payload must raise SerdeException.OnDeserialization, and the
 * last case does a full round trip through Kafka's Serdes wrapper.
 */
package serdes

import java.nio.charset.StandardCharsets
import java.util.UUID

import io.brameza.continuum.models.{AvailableModels, ModelInfo}
import io.brameza.continuum.serdes._
import org.apache.kafka.common.serialization.Serdes
import org.scalatest.matchers.should.Matchers
import org.scalatest.wordspec.AnyWordSpecLike

class RnaTopicsSerDeSpec extends AnyWordSpecLike with Matchers {

  "RnaTopicsSerDe" should {

    "serialize correctly AvailableModels case class with model task info" in {

      /**
       * The random IDs are put into the expected string, so the test checks field order and
       * formatting rather than fixed values.
       */
      val modelID   = UUID.randomUUID()
      val modelUUID = UUID.randomUUID()

      val modelInfo       = ModelInfo(modelID.toString, 1, "localhost:5000/invocations", modelUUID, Some("text-generation"), Some(2))
      val availableModels = AvailableModels(List(modelInfo))

      val valueSerializer = new RnaTopicsSerializer[AvailableModels]

      val json =
        new String(valueSerializer.serialize("SERVE_topic", availableModels), StandardCharsets.UTF_8)

      // The comparison is exact text: keys follow the ModelInfo field order, and
      // Some("text-generation") and Some(2) become {"string":...} and {"int":...} wrappers, in the
      // style of Avro JSON union values.
      json shouldBe s"""{"models":[{"modelID":"$modelID","version":1,"servingURL":"localhost:5000/invocations","modelUUID":"$modelUUID","modelTask":{"string":"text-generation"},"mlFlowVersion":{"int":2}}]}"""
    }

    "serialize correctly AvailableModels case class without model task info" in {

      val modelID   = UUID.randomUUID()
      val modelUUID = UUID.randomUUID()

      val modelInfo       = ModelInfo(modelID.toString, 1, "localhost:5000/invocations", modelUUID, None, None)
      val availableModels = AvailableModels(List(modelInfo))

      val valueSerializer = new RnaTopicsSerializer[AvailableModels]

      val json =
        new String(valueSerializer.serialize("SERVE_topic", availableModels), StandardCharsets.UTF_8)

      // None is written as a bare null rather than left out, so both optional keys stay in the
      // output.
      json shouldBe s"""{"models":[{"modelID":"$modelID","version":1,"servingURL":"localhost:5000/invocations","modelUUID":"$modelUUID","modelTask":null,"mlFlowVersion":null}]}"""
    }

    "deserialize correctly byte array in AvailableModels case class with model task info" in {

      val modelID   = UUID.randomUUID()
      val modelUUID = UUID.randomUUID()

      val json =
        s"""{"models":[{"modelID":"$modelID","version":1,"servingURL":"localhost:5000/invocations","modelUUID":"$modelUUID","modelTask":{"string":"text-generation"},"mlFlowVersion":{"int":2}}]}"""

      val modelInfo       = ModelInfo(modelID.toString, 1, "localhost:5000/invocations", modelUUID, Some("text-generation"), Some(2))
      val availableModels = AvailableModels(List(modelInfo))

      val valueDeserializer = new RnaTopicsDeserializer[AvailableModels]

      // Case-class equality compares field by field, so the decoded UUIDs and Option values must
      // match exactly.
      valueDeserializer.deserialize("SERVE_topic", json.getBytes()) shouldBe availableModels

    }

    "deserialize correctly byte array in AvailableModels case class without model task info" in {

      val modelID   = UUID.randomUUID()
      val modelUUID = UUID.randomUUID()

      val json =
        s"""{"models":[{"modelID":"$modelID","version":1,"servingURL":"localhost:5000/invocations","modelUUID":"$modelUUID","modelTask":null,"mlFlowVersion":null}]}"""

      val modelInfo       = ModelInfo(modelID.toString, 1, "localhost:5000/invocations", modelUUID, None, None)
      val availableModels = AvailableModels(List(modelInfo))

      val valueDeserializer = new RnaTopicsDeserializer[AvailableModels]

      valueDeserializer.deserialize("SERVE_topic", json.getBytes()) shouldBe availableModels

    }

    "fail deserialize wrong byte array " in {

      /**
       * The payload lacks the models key, so the schema-based read cannot succeed.
       */
      val json = s"""{"wrong":"wrong"}"""

      val valueDeserializer = new RnaTopicsDeserializer[AvailableModels]
      val exception = intercept[SerdeException.OnDeserialization] {
        valueDeserializer.deserialize("SERVE_topic", json.getBytes())
      }

      // The message holds the raw payload and the topic name, so both are asserted word for word.
      exception.getMessage shouldBe s"Cannot serialize event $json with AvroJson serializer. Reading from topic SERVE_topic."

    }

    "read back several models through Kafka's Serdes" in {

      val availableModels = AvailableModels(
        List(
          ModelInfo(UUID.randomUUID().toString, 1, "localhost:5000/invocations", UUID.randomUUID(), Some("text-generation"), Some(1)),
          ModelInfo(UUID.randomUUID().toString, 2, "localhost:5001/invocations", UUID.randomUUID(), None, None)
        )
      )

      /**
       * serdeFrom pairs the two classes, which checks that they work behind Kafka's standard Serde
       * interface.
       */
      val serde = Serdes.serdeFrom(new RnaTopicsSerializer[AvailableModels], new RnaTopicsDeserializer[AvailableModels])

      // Two entries, one with both options set and one with neither, show that a mixed list
      // survives serialize then deserialize unchanged.
      serde.deserializer.deserialize("SERVE_topic", serde.serializer.serialize("SERVE_topic", availableModels)) shouldBe availableModels
    }
  }

}
