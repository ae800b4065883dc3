/*
 * Gson model that pairs a vehicle type with a button type, each as a nullable name string and ID
 * string read from capitalized JSON keys.
 */
import com.google.gson.annotations.SerializedName

data class OperatorFlagDetail(

	@field:SerializedName("VehicleType")
	val vehicleType: String?,

	@field:SerializedName("VehicleTypeID")
	val vehicleTypeID: String?,

	@field:SerializedName("APKButtonType")
	val apkButtonType: String?,

	@field:SerializedName("APKButtonTypeID")
	val apkButtonTypeID: String?
)
