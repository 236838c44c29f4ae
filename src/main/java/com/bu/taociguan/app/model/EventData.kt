/*
 * Loosely typed event holder: a what tag plus up to four untyped payloads, filled in order by
 * chained constructors.
 */
package com.bu.taociguan.app.model

class EventData(what: Any) {
    var what: Any? = what
    var data: Any? = null
    var data2: Any? = null
    var data3: Any? = null
    var data4: Any? = null

    /**
     * Each constructor delegates to the one with one fewer argument, so payloads fill data, data2,
     * data3 and data4 in that order; any not passed stay null.
     */
    constructor(what: Any, data: Any) : this(what) {
        this.data = data
    }

    constructor(what: Any, data: Any, data2: Any) : this(what, data) {
        this.data2 = data2
    }

    constructor(what: Any, data: Any, data2: Any, data3: Any) : this(what, data, data2) {
        this.data3 = data3
    }

    constructor(what: Any, data: Any, data2: Any, data3: Any, data4: Any) : this(what, data, data2, data3) {
        this.data4 = data4
    }

    override fun toString(): String {
        return "EventData(what=$what, data=$data, data2=$data2, data3=$data3, data4=$data4)"
    }
}
