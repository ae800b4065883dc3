/*
 * Gson model for paging extras, holding a nullable total count and nullable first, last, previous
 * and next strings.
 */
import com.google.gson.annotations.SerializedName

data class Extras(

	@field:SerializedName("total")
	val total: Int?,

	@field:SerializedName("first")
	val first: String?,

	@field:SerializedName("last")
	val last: String?,

	@field:SerializedName("previous")
	val previous: String?,

	@field:SerializedName("next")
	val next: String?
)
