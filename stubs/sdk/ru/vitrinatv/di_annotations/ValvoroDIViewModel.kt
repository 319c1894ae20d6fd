// Stand-in for the in-house annotation module (ru.vitrinatv.di_annotations), which no registry
// serves: the marker annotation the player view model carries. It has no processor here; the SDK
// builds its view model through ViewModelFactory by hand.
package ru.vitrinatv.di_annotations

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class ValvoroDIViewModel
