/*
 * Maps a person response into Person, taking the old API link from links.androidMain.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.content.PersonResponse
import ru.syvovio.client.model.content.Person

class PersonResponseToPersonMapper @Inject constructor() : (PersonResponse) -> Person {

    override fun invoke(response: PersonResponse): Person {

        return Person(
            id = response.id,
            firstName = response.firstName,
            lastName = response.lastName,
            job = response.job,
            oldApiLink = response.links.androidMain,
            squareImageUrl = response.assets?.squareImages?.run {

                firstOrNull()?.uri
            },
        )
    }
}
