package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.PolymorphicModuleBuilder
import kotlinx.serialization.modules.polymorphic
import kotlin.reflect.KClass

/**
 * This is a runtime errorSerializersModule used for serialization/deserialization within ChartboostMediationError.
 * The sealed subclasses of ChartboostMediationError are registered using the `registerAllSubclasses` method below.
 */
val errorSerializersModule = SerializersModule {
    polymorphic(ChartboostMediationError::class) {
        registerAllSubclasses<ChartboostMediationError>()
    }
}

/**
 * The type parameter is reified so the sealed subclasses of T can be read at runtime, which needs
 * kotlin-reflect.
 */
@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> PolymorphicModuleBuilder<T>.registerAllSubclasses() {
    // Only direct sealed subclasses are visited, and deeper levels of the hierarchy are not
    // expanded.
    for (kc in T::class.sealedSubclasses) {
        // This call throws when a subclass has no serializer, which aborts building the module.
        val serializer = kc.serializer()
        // Registers the subclass with its serializer on the polymorphic builder this is called in.
        subclass(kc as KClass<T>, serializer as KSerializer<T>)
    }
}
