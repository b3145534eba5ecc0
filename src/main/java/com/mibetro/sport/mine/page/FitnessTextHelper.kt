/*
 * Turns fitness figures into localized summary strings. Each function picks a string resource by
 * comparing its inputs with each other or with OverViewModel constants, formats it through the
 * context, and returns "" when the context is null. getAgeSummary compares fitness age with real
 * age. getRhrDescription checks rhr first, then the stability flag, then the trend.
 * getVo2maxDescription joins a gender word, a level word and the number into one sentence.
 */
package com.mibetro.sport.mine.page

import android.content.Context
import com.mibetro.sport.R
import com.mibetro.sport.core.api.model.fitness.OverViewModel

class FitnessTextHelper {
    companion object {

        /**
         * fitnessAge only chooses the string, and only age is formatted into it. Example:
         * fitnessAge 30 and age 35 pick sum_1 with "35".
         */
        fun getAgeSummary(context: Context?, fitnessAge: Int, age: Int): String {
            return context?.resources?.getString(
                when {
                    fitnessAge < age -> {
                        R.string.mine_fitness_age_sum_1
                    }
                    fitnessAge > age -> {
                        R.string.mine_fitness_age_sum_2
                    }
                    else -> {
                        R.string.mine_fitness_age_sum_3
                    }
                }, age.toString()
            ) ?: ""
        }

        /**
         * Order matters: rhr below 3 wins over both flags, and stability is checked before rhrl.
         * So rhr 5 with rhrs stable and rhrl equal to FIT_RHR_DESC gives desc_2, while rhr 2 gives
         * desc_1.
         */
        fun getRhrDescription(context: Context?, rhr: Int, rhrl: Int, rhrs: Int): String {
            return context?.run {
                when {
                    rhr < 3 ->
                        this.getString(R.string.mine_fitness_rhr_desc_1)
                    rhrs == OverViewModel.FIT_RHR_STABLE -> {
                        this.getString(R.string.mine_fitness_rhr_desc_2)
                    }
                    rhrl == OverViewModel.FIT_RHR_DESC -> {
                        this.getString(R.string.mine_fitness_rhr_desc_3)
                    }
                    rhrl == OverViewModel.FIT_RHR_AES -> {
                        this.getString(R.string.mine_fitness_rhr_desc_4)
                    }
                    else ->
                        this.getString(R.string.mine_fitness_rhr_desc_5)
                }
            } ?: ""
        }

        fun getVo2maxDescription(context: Context?, vo2maxl: Int, vo2max: Int, gender: Int): String {
            // Any gender other than 1, including unknown values, takes the female string.
            val gen = if (gender == 1) {
                context?.resources?.getString(R.string.common_male)
            } else {
                context?.resources?.getString(R.string.common_female)
            }

            val levelStr = when (vo2maxl) {
                OverViewModel.FIT_LEVEL_NEWER -> {
                    context?.getString(R.string.mine_fitness_desc_vo2max_level1)
                }
                OverViewModel.FIT_LEVEL_BEGINNER -> {
                    context?.getString(R.string.mine_fitness_desc_vo2max_level2)
                }
                OverViewModel.FIT_LEVEL_NORMAL -> {
                    context?.getString(R.string.mine_fitness_desc_vo2max_level3)
                }
                OverViewModel.FIT_LEVEL_AVG -> {
                    context?.getString(R.string.mine_fitness_desc_vo2max_level4)
                }
                OverViewModel.FIT_LEVEL_GOOD -> {
                    context?.getString(R.string.mine_fitness_desc_vo2max_level5)
                }
                OverViewModel.FIT_LEVEL_GREATER -> {
                    context?.getString(R.string.mine_fitness_desc_vo2max_level6)
                }
                OverViewModel.FIT_LEVEL_EXCELLENT -> {
                    context?.getString(R.string.mine_fitness_desc_vo2max_level7)
                }
                else -> {
                    // An unknown level returns "" from the whole function, not just from the when.
                    return ""
                }
            }
            // With a null context, gen and levelStr are null too, but result is then null and the
            // function returns "". Example: gender 1, FIT_LEVEL_GOOD and vo2max 45 format the male
            // word, level 5 and "45".
            val result = context?.resources?.getString(
                R.string.mine_fitness_vo2max_desc, gen, levelStr, vo2max.toString()
            )
            return result ?: ""

        }
    }

}
