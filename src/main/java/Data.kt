/*
 * Gson model that wraps the nullable list of operator flag details read from operatorFlagDetails.
 */
import com.google.gson.annotations.SerializedName

data class Data(

	@field:SerializedName("operatorFlagDetails")
	val operatorFlagDetails: List<OperatorFlagDetail>?
)
