package offerwall

fun <T> T?.getOrDefault(default: T): T = this ?: default

fun <A, B> List<A>?.transforms(transform: (A) -> B): List<B> = this?.map(transform) ?: emptyList()
