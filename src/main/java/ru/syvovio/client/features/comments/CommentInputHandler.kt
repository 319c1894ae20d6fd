package ru.syvovio.client.features.comments

import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import ru.syvovio.client.ui.view.CustomTypefaceSpan

/**
 * Описывает логику ввода фидбека пользователя.
 *
 * Логика следующая:
 *
 * * Существует режим ответа на комментарий, который включается вызовом [setReplyTo].
 *
 * * В этом режиме текст в поле начинается с "Имя, ", имя выделяется жирным.
 *   +
 *   Поэтому при получении события смены текста будет проверяться начало строки
 *   на соответствие. Если пользователь правит текст так, что он перестаёт начинаться
 *   с префикса "Имя, ", из нового текста отбрасываются первые символы длиной в префикс,
 *   остаток остаётся в поле, а режим ответа выключается и форматирование текста пропадает.
 *
 * * Вызов [setReplyTo] с null выключает режим ответа и очищает поле.
 */
class CommentInputHandler(
    private val editText: TextInputEditText,
    private val boldTypeface: Typeface
) {
    /**
     * Говорит о том, сформирован ли текст поля в режиме ответа на комментарий.
     *
     * Режим не может быть активен, пока не было вызовов [setReplyTo].
     */
    var isReplyMode = false
        private set

    /**
     * Имя чувака, на чей пост отвечаем.
     */
    private var commentatorName: String? = null


    init {
        editText.addTextChangedListener(object : TextWatcher {
            private var previousText = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Snapshot taken before the edit, because afterTextChanged only sees the new text
                // and needs to know whether the prefix was intact before.
                previousText = s.toString()
            }

            override fun afterTextChanged(editable: Editable) {
                // Обрабатываем удаление к-то части текста в режиме ответа. Смотри класс доку.
                if (isReplyMode && commentatorName != null) {
                    val prefix = getPrefix()
                    val newText = editable.toString()
                    // Fires only on the edit that breaks the prefix. The first prefix.length
                    // characters are dropped by count, not matched: "Ann, hi" with the comma
                    // deleted becomes "Ann hi", and only "i" remains.
                    if (previousText.startsWith(prefix) && !newText.startsWith(prefix)
                    ) {
                        val content =
                            if (newText.length > prefix.length) newText.substring(prefix.length) else ""
                        // The listener is detached around setText so this rewrite does not
                        // re-enter afterTextChanged. The plain String also drops the bold span.
                        editText.removeTextChangedListener(this)
                        editText.setText(content)
                        editText.setSelection(content.length)
                        // Reply mode must be off before updateMaxLengthFilter, so the limit falls
                        // back to MAX_COMMENT_LENGTH.
                        isReplyMode = false
                        updateMaxLengthFilter()
                        editText.addTextChangedListener(this)
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Активировать режим ответа на комментарий.
     *
     * @param name Имя чувака, _на чей_ пост отвечаем.
     */
    fun setReplyTo(name: String?) {
        // Устанавливаем имя пользователя, на чей пост отвечаем и делаем надпись жирной.
        commentatorName = name
        // A null name turns reply mode off, and applyFormattedText then clears the field.
        isReplyMode = name != null
        applyFormattedText()
        updateMaxLengthFilter()
    }

    /**
     * Вернуть актуальный текст комментария.
     *
     * Функция повышенного смысла в режиме ответа на комментарий заключается в том, что префикс
     * не считается телом письма.
     */
    fun getComment(): String {
        return if (isReplyMode && commentatorName != null) {
            val prefix = getPrefix()
            val fullComment = editText.text.toString()
            // The prefix is cut by length without checking the text, so a field shorter than the
            // prefix yields "" rather than a failing substring.
            if (fullComment.length <= prefix.length) {
                ""
            } else {
                fullComment.substring(prefix.length).trim()
            }
        } else {
            editText.text.toString().trim()
        }
    }

    private fun applyFormattedText() {
        if (isReplyMode && commentatorName != null) {
            // Формируем строку "Имя, "
            val nameString = "$commentatorName, "

            // Строим Spannable, чтобы форматировать: сделать жирным
            val builder = SpannableStringBuilder(nameString)
            // Only the name is bold, not ", ". SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either
            // edge of the name regular.
            builder.setSpan(
                CustomTypefaceSpan(boldTypeface),
                0,
                commentatorName!!.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Применяем к текстовому полю
            editText.setText(builder)
            // The cursor is placed after the prefix, so typing continues the reply body.
            editText.setSelection(builder.length)
        } else {
            // Если данных о чуваке не дали или выключили режим ответа, очищаем поле.
            editText.text?.clear()
        }
    }

    /**
     * Empty when there is no name, so callers check commentatorName first.
     */
    private fun getPrefix() = commentatorName?.let { "$it, " } ?: ""


    private companion object {
        private const val MAX_COMMENT_LENGTH = 2000
    }

    /**
     * Эта функция апдейтит состояние единственного хитрого фильтра, который ограничивает
     * длину комментария.
     *
     * В нашем случае в режиме ответа на комментарий надо разрешить пользователю ввести максимум
     * MAX_COMMENT_LENGTH символов. Поэтому лимит фильтра увеличивается на длину префикса
     * "[commentatorName], ", который находится в начале текста.
     */
    private fun updateMaxLengthFilter() {
        val maxLength = if (isReplyMode && commentatorName != null) {
            // The prefix does not count toward the limit. For the name "Ann", the prefix "Ann, "
            // is 5 characters, so the limit is 2005.
            MAX_COMMENT_LENGTH + getPrefix().length
        } else {
            MAX_COMMENT_LENGTH
        }
        // This replaces every filter on the field, not just the length filter.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }
}
