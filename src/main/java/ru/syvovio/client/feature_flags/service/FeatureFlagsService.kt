package ru.syvovio.client.feature_flags.service

import ru.syvovio.client.feature_flags.data.FeatureFlag
import ru.syvovio.client.feature_flags.data.FeatureFlagData
import ru.syvovio.client.feature_flags.data.FeatureFlagName
import ru.syvovio.client.feature_flags.data.FeatureFlagPayload

/**
 *  Сервис обеспечивает доступ к [FeatureFlag] и [FeatureFlagData].
 */
interface FeatureFlagsService {

    /**
     * Инициализация, подписка на DB-изменения и изменения с сервера unleash
     */
    fun init()

    /**
     * Возвращает экземпляр соответствующего [FeatureFlag].
     */
    fun getFeatureFlagByName(featureFlagName: FeatureFlagName): FeatureFlag<out FeatureFlagPayload>

    /**
     * Возвращает [FeatureFlagData] для переданного [featureFlag].
     */
    fun <T : FeatureFlagPayload> getFeatureFlagData(featureFlag: FeatureFlag<out T>): FeatureFlagData<out T>
}
