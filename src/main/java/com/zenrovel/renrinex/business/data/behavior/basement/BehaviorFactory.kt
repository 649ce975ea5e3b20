/*
 * Lets a response class read parts of the reply that Gson's field mapping leaves out.
 */
package com.zenrovel.renrinex.business.data.behavior.basement

/**
 * Base of every response class. BehaviorExecutor fills the fields from the reply's JSON and then
 * calls mapper with the reply, for classes that read it themselves.
 */
abstract class BehaviorFactory {
    /**
     * Does nothing by default; an override gets the raw reply text after Gson has filled the
     * fields.
     */
    open fun mapper(responseValue: String) {}
}
