/*
 * Tests that AvailableModels, wrapping a List of ModelInfo, supports appending, sorting by version
 * either way and filtering, checked by equality against expected AvailableModels values. One case
 * keeps two entries sharing an id; another appends versions 2, 3, 1 and sorts them.
 */
package models

import java.util.UUID

import io.brameza.continuum.models.{AvailableModels, ModelInfo}
import org.scalatest.matchers.should.Matchers
import org.scalatest.wordspec.AnyWordSpecLike

class ServingProtocolSpec extends AnyWordSpecLike with Matchers {

  "ServingProtocol" should {
    "manage correctly Serving models" in {

      /**
       * Random UUIDs suffice because the assertions compare only versions and positions.
       */
      val modelID          = UUID.randomUUID()
      val modelUUID        = UUID.randomUUID()
      val anotherModelUUID = UUID.randomUUID()

      val modelInfo = ModelInfo(
        id = modelID.toString,
        version = 1,
        endpoint = "localhost:5000/invocations",
        userModelUUID = modelUUID,
        task = Some("text-generation"),
        insertionUnixTimestampUTC = Some(1)
      )
      val availableModels = AvailableModels(List(modelInfo))

      /**
       * Same id as the first entry, with a different version and user model UUID, so both are
       * expected to stay side by side.
       */
      val newModelInfo = ModelInfo(
        id = modelID.toString,
        version = 2,
        endpoint = "localhost:5000/invocations",
        userModelUUID = anotherModelUUID,
        task = Some("text-generation"),
        insertionUnixTimestampUTC = Some(2)
      )

      /**
       * Appending keeps insertion order, so the version 2 entry lands after version 1.
       */
      val newAvailableModels = availableModels :+ newModelInfo

      newAvailableModels shouldBe AvailableModels(List(modelInfo, newModelInfo))

      // Reverse ordering puts version 2 ahead of version 1.
      newAvailableModels.sortBy(_.version)(Ordering[Int].reverse) shouldBe AvailableModels(List(newModelInfo, modelInfo))

      // filterNot drops versions above 1, leaving only the first entry.
      newAvailableModels.filterNot(_.version > 1) shouldBe AvailableModels(List(modelInfo))
    }

    "sort models appended out of order by version both ways" in {
      /**
       * Each version becomes an entry with the same name, endpoint and no task or timestamp, but a
       * fresh UUID.
       */
      val models = List(2, 3, 1).map(ModelInfo("modelName", _, "localhost:5000/invocations", UUID.randomUUID(), None, None))

      /**
       * Folding with :+ from an empty AvailableModels keeps the unsorted order 2, 3, 1.
       */
      val availableModels = models.foldLeft(AvailableModels(Nil))(_ :+ _)

      availableModels.sortBy(_.version).models.map(_.version) shouldBe List(1, 2, 3)
      availableModels.sortBy(_.version)(Ordering[Int].reverse).models.map(_.version) shouldBe List(3, 2, 1)
    }
  }
}
