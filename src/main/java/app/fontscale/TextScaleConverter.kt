package app.fontscale

/** Converts text sizes between scaled pixels (sp) and density-independent pixels (dp). */
interface TextScaleConverter {
    fun toDp(sp: Float): Float
    fun toSp(dp: Float): Float
}
