package org.dralavio.typemap

import kotlin.reflect.KClass

class DefaultTypemapModel : TypemapModel {
    /**
     * Looks up the builder factory by type name.
     * If the name contains a pattern in square brackets (and is not an array type '[]'), the part before
     * the bracket is treated as the actual type name and the pattern in brackets is passed to the builder factory.
     * @return Builder<*> or null if no factory is registered for the type name
     */
    override fun getBuilder(type: String?): Builder<*>? {
        var type = type
        var pattern: String? = null
        // Names containing "[]" are looked up whole. Otherwise "Integer[#,##0]" gives type
        // "Integer" and pattern "#,##0", assuming ']' is the last char.
        if (!type.isNullOrEmpty() && !type.contains("[]") && type.contains("[")) {
            val start = type.indexOf("[")
            pattern = type.substring(start + 1, type.length - 1)
            type = type.substring(0, start)
        }
        // An unknown name gives null rather than an exception.
        return nameBuilderFactoryMap[type]?.create(pattern)
    }

    fun getBuilderByClass(type: KClass<*>?): Builder<*>? {
        // A class with no registered factory throws NullPointerException.
        return classBuilderFactoryMap[type]!!.create(null)
    }

    /**
     * The same as getBuilder but returns null instead of throwing an exception
     * @return Builder<*>
     */
    override fun findBuilder(type: String?): Builder<*>? {
        // Any exception from a factory's create is turned into null.
        return try {
            getBuilder(type)
        } catch (e: Exception) {
            null
        }
    }

    override fun addMapping(type: String?, cl: KClass<*>?) {
        println("Unsupported operation")
    }

    @Throws(Exception::class)
    override fun getClass(type: String?): KClass<*> {
        // Throws NullPointerException when no builder exists for the name.
        return getBuilder(type)!!.type!!
    }

    override fun getType(cl: KClass<*>?): String? {
        // Linear search by registered class, so Int::class maps to "Integer". Unmatched classes
        // fall back to simpleName.
        for (entry in nameBuilderFactoryMap.entries) {
            if (entry.value.type!! == cl) return entry.value.name
        }
        return cl!!.simpleName
    }

    /**
     * Indexes follow the order of the factories array. Out of range throws.
     */
    override fun getType(index: Int): String {
        return factories[index].name!!
    }

    override fun getTypeCount(): Int {
        return factories.size
    }

    companion object {
        val instance = DefaultTypemapModel()
        /**
         * These maps live in the companion, so every instance shares them.
         */
        private val nameBuilderFactoryMap: MutableMap<String, BuilderFactory<*>> = HashMap<String, BuilderFactory<*>>()
        private val classBuilderFactoryMap: MutableMap<KClass<*>, BuilderFactory<*>> = HashMap<KClass<*>, BuilderFactory<*>>()
        /**
         * This order fixes the numbering used by getType(index).
         */
        private val factories: Array<BuilderFactory<*>> = arrayOf(
                DoubleBuilderFactory(),
                FloatBuilderFactory(),
                LongBuilderFactory(),
                IntegerBuilderFactory(),
                ShortBuilderFactory(),
                ByteBuilderFactory(),
                BigDecimalBuilderFactory(),
                BooleanBuilderFactory(),
                StringBuilderFactory(),
        )

        init {
            for (i in factories.indices) {
                // An Error while registering one factory is swallowed so the rest still register.
                // A later duplicate name or type replaces the earlier one.
                try {
                    val bf: BuilderFactory<*> = factories[i]
                    nameBuilderFactoryMap[bf.name!!] = bf
                    classBuilderFactoryMap[bf.type!!] = bf
                } catch (e: Error) {
                }
            }
        }
    }
}
