/*
 * Gson response envelope holding a non-null status, an optional message, paging Extras, a Data
 * payload and an untyped data1 value.
 */
import com.google.gson.annotations.SerializedName

class getCustomDetails(

	@field:SerializedName("Extras")
	val extras: Extras?,

	@field:SerializedName("status")
	val status: Int,

	@field:SerializedName("message")
	val message: String?,

	@field:SerializedName("data")
	val data: Data?,

	@field:SerializedName("data1")
	val data1: Any?
)
