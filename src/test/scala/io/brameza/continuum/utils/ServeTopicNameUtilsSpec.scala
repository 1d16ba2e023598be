/*
 * Checks that ServeTopicNameUtils builds and parses SERVE topic names of the form
 * SERVE_tenant_space_control_model. The tests use random UUIDs, so they hold for any UUID values,
 * and they pin the IllegalArgumentException message expected for malformed input.
 */
package io.brameza.continuum.utils

import java.util.UUID

import org.scalatest.matchers.should.Matchers
import org.scalatest.wordspec.AnyWordSpecLike

class ServeTopicNameUtilsSpec extends AnyWordSpecLike with Matchers {

  "ServeTopicNameUtils" should {

    "build SERVE topic" in {
      val tenantUUID  = UUID.randomUUID()
      val spaceUUID   = UUID.randomUUID()
      val controlUUID = UUID.randomUUID()

      val serveTopic = ServeTopicNameUtils.buildServeTopic(tenantUUID, spaceUUID, controlUUID, "modelName")
      // The expected name joins the prefix, the three UUIDs and the model name with single
      // underscores, in that order.
      serveTopic shouldBe s"SERVE_${tenantUUID}_${spaceUUID}_${controlUUID}_modelName"
    }

    "parse correctly a SERVE topic" in {
      val randomTenantUUID  = UUID.randomUUID()
      val randomSpaceUUID   = UUID.randomUUID()
      val randomControlUUID = UUID.randomUUID()

      val serveTopic = s"SERVE_${randomTenantUUID}_${randomSpaceUUID}_${randomControlUUID}_modelName"

      val (prefix, tenantUUID, spaceUUID, controlUUID, modelName) = ServeTopicNameUtils.parseServeTopic(serveTopic)

      prefix shouldBe "SERVE"
      tenantUUID shouldBe randomTenantUUID
      spaceUUID shouldBe randomSpaceUUID
      controlUUID shouldBe randomControlUUID
      modelName shouldBe "modelName"
    }

    "error parsing SERVE topic" in {
      val randomTenantUUID = UUID.randomUUID()
      val randomSpaceUUID  = UUID.randomUUID()

      /**
       * The prefix is wrong and the control UUID is missing, so this name breaks the layout in two
       * ways at once.
       */
      val wrongServeTopic = s"SER_${randomTenantUUID}_${randomSpaceUUID}_modelName"

      val exception = intercept[IllegalArgumentException] {
        ServeTopicNameUtils.parseServeTopic(wrongServeTopic)
      }
      // The message holds the full topic and the text of uuidRegex, so rewording either breaks
      // this test.
      exception.getMessage shouldBe s"Ops. $wrongServeTopic field is malformed. Expected ${ServeTopicNameUtils.uuidRegex}"
    }

    "parse back a built topic whose model name holds underscores" in {
      val (tenantUUID, spaceUUID, controlUUID) = (UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID())

      val serveTopic = ServeTopicNameUtils.buildServeTopic(tenantUUID, spaceUUID, controlUUID, "model_name")

      // The model name has its own underscore, so the parse must keep everything after the third
      // UUID as one field.
      ServeTopicNameUtils.parseServeTopic(serveTopic) shouldBe (("SERVE", tenantUUID, spaceUUID, controlUUID, "model_name"))
    }

    "error parsing SERVE topic with a bad UUID" in {
      /**
       * The prefix and field count are right and only the space field fails, yet the expected
       * message matches the bad-prefix case.
       */
      val wrongServeTopic = s"SERVE_${UUID.randomUUID()}_not-a-uuid_${UUID.randomUUID()}_modelName"

      val exception = intercept[IllegalArgumentException] {
        ServeTopicNameUtils.parseServeTopic(wrongServeTopic)
      }
      exception.getMessage shouldBe s"Ops. $wrongServeTopic field is malformed. Expected ${ServeTopicNameUtils.uuidRegex}"
    }
  }

}
