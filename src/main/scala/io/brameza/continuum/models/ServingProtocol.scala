package io.brameza.continuum.models

import java.util.UUID

import com.sksamuel.avro4s.AvroName

/**
 * One model being served. The Avro record keeps the field names that the SERVE topics carry.
 */
case class ModelInfo(
  @AvroName("modelID") id: String,
  version: Int,
  @AvroName("servingURL") endpoint: String,
  @AvroName("modelUUID") userModelUUID: UUID,
  @AvroName("modelTask") task: Option[String],
  @AvroName("mlFlowVersion") insertionUnixTimestampUTC: Option[Int]
)

case class AvailableModels(models: List[ModelInfo]) {

  def :+(modelInfo: ModelInfo): AvailableModels = AvailableModels(models :+ modelInfo)

  def sortBy[B](f: ModelInfo => B)(implicit ordering: Ordering[B]): AvailableModels = AvailableModels(models.sortBy(f))

  def filterNot(p: ModelInfo => Boolean): AvailableModels = AvailableModels(models.filterNot(p))
}
