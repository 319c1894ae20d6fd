package ru.syvovio.client.ui.images;

import android.graphics.Bitmap;
import android.util.Log;

import com.hippoapp.asyncmvp.core.Presenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Кеш картинок
 */
public class ImageCache {
	
	/**
	 *  размер кеша в байтах
	 */
	public static final long CACHE_SIZE = 50 * 1024 * 1024;
	
	/**
	 * Расширение файла
	 */
	public static final String JPEG = ".jpg";
	/**
	 * Decides both the file extension and, in saveToSD, the compress format.
	 */
	public static final String CURRENT_COMPRESS_FORMAT = JPEG;
	public static final int IMAGE_COMPRESS_QUALITY = 100;

	/**
	 * Created at class load; the constructor needs Presenter's application context, so it must
	 * exist first.
	 */
	public static final ImageCache instance = new ImageCache();
	
	
	/**
	 * Константы для работы со строками
	 */
	private static final String FILE_PREFFIX = "file://";
	private static final String HTTP_PREFFIX = "http";
		
	/**
	 * Константы для вычисления размера
	 */
	private static final long KB = 1024;
	private static final long MB = 1024 * KB;
	
	/**
	 * Путь к скэшу
	 */
	private String mCachePath = null;

	/**
	 * Текущий размер кеша
	 */
	private volatile long mCurrentCacheSize;
	
	/**
	 * Names in this set are never decoded by getFromCashe.
	 */
	private Set<String> set = new HashSet<String>();
	
	/**
	 * Приватный конструктор
	 */
	private ImageCache() {
		mCachePath = Presenter.getInst().getApplicationContext()
			.getCacheDir().getAbsolutePath() + File.separator;
		// Starts from the bytes already on disk, so the size limit holds across restarts.
		mCurrentCacheSize = getCacheSize();
	}
	
	/**
	 * Кладет картинку в кеш
	 * @param bitmap - битмап
	 * @return - путь к файлу с префиксом file:// или null
	 */
	public String putToCache(Bitmap bitmap) {
		return putToCache(getRandomFileName(), bitmap);
	}
	
	/**
	 * Кладет картинку в кеш
	 * @param name - иия картинки 
	 * @param bitmap - битмап
	 * @return - путь к файлу с префиксом file:// или null
	 */
	public String putToCache(String name, Bitmap bitmap) {
		// The same name always maps to the same file, so putting it again overwrites the old
		// image.
		final String imageName = toImageName(name);
		boolean saved = false;
		if(bitmap != null){
			saved = saveToSD(imageName, bitmap);
		}
		return saved ? (FILE_PREFFIX + imageName) : null;
	}
	
	/**
	 * Добавляет картинку в список исключенных, которые не читаются из кэша
	 * @param name
	 */
	public void addToGulag(String name) {
		set.add(toImageName(name));
	}
	
	/**
	 * Извлекает из кэша картинку
	 * @param name - имя картинки
	 * @return - картинка или null
	 */
	public Bitmap getFromCashe(String name) {
		if (name.startsWith(FILE_PREFFIX)) {
			name = name.substring(FILE_PREFFIX.length());
		} else if (name.startsWith(HTTP_PREFFIX)) {
			name = toImageName(name);
		}
		Bitmap bitmap = null;
		if (set.contains(name)) {
			return null;
		} else {
			try {
				// Returns null when the file does not exist or cannot be decoded.
				bitmap = android.graphics.BitmapFactory.decodeFile(name);
			} catch (OutOfMemoryError mem) {
				// повторная попытка после сборки мусора
				System.gc();
				bitmap = android.graphics.BitmapFactory.decodeFile(name);
			}
		}
		return bitmap;
	}

	/**
	 * Удаляет картинку с указанным именем
	 * @param name - имя картинки
	 * @return - произошло удаление или нет
	 */
	public boolean removeFromCache(String name) {
		try {
			final String imgName = toImageName(name);
			File imgFile = new File(imgName);
			long len = imgFile.length();
			if(imgFile.delete()){
				// Reads the length before deleting, since a deleted file reports 0.
				mCurrentCacheSize -= len;
				return true;
			}
		} catch (Exception e) {
			Log.e("error", "error delete from cache", e);
		}
		return false;
	}
	
	/**
	 * Сохраняет изображение в файл кэша
	 * @param name - имя картинки
	 * @param bitmap - битмап содержащий изображение
	 */
	private synchronized boolean saveToSD(String name, Bitmap bitmap) {
		boolean retVal = false;
		if(mCachePath != null){
			try {
				// Trims only once the total passes 50 MB; then it deletes until about current
				// minus one sixth of the limit is removed. Example: 52 MB minus about 8.3 MB gives
				// a target near 43.7 MB deleted.
				if(mCurrentCacheSize > CACHE_SIZE) {
					final long sizeForEracing = mCurrentCacheSize - (CACHE_SIZE / 6);
					removeOldImages(sizeForEracing);
				}
				final File file = new File(name);
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				final Bitmap.CompressFormat format = CURRENT_COMPRESS_FORMAT.equals(JPEG) ?
						Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG; 
				bitmap.compress(format, IMAGE_COMPRESS_QUALITY, fos);
				fos.close();
				// The size counts the bytes written, not the bitmap's size in memory.
				mCurrentCacheSize += file.length();
				retVal = true;
			} catch (IOException e) {
				Log.e("error", "error ImageCacheClient", e);
			}
		}
		return retVal;
	}
	
	/**
	 * Возвращает случайное уникальное иия для картинки
	 * @return
	 */
	private String getRandomFileName() {
		// On the rare name clash, underscores are added until the path is free.
		String name = mCachePath + UUID.randomUUID().toString();
		while(fileExist(name + CURRENT_COMPRESS_FORMAT)){
			name += '_';
		}
		name += CURRENT_COMPRESS_FORMAT;
		return name;
	}
	
	/**
	 * Возвращает существует ли картинка с указанным именем
	 * @param name - имя картинки
	 * @return - существует или нет
	 */
	private boolean fileExist(String name){
		final File file = new File(name);
		return file.exists();
	}
	
	/**
	 * Преобразует имя файла на удаленнои сервере в 
	 * имя кэша, которая удовлетворяет требованиям ОС
	 * @param name - имя файла с сервера, по которому он хранится
	 * @return - имя кэша из аргумента
	 */
	private String toImageName(String name){
		// Mapping '/', ':', '.', '-' to '_' can map two different URLs to one file.
		return	mCachePath +
						name.replace("/", "_")
								.replace(":", "_")
								.replace(".", "_")
								.replace("-", "_")
						+ CURRENT_COMPRESS_FORMAT;
	}
	
	/**
	 * Возвращает размер кэша
	 * @return - размер кэша
	 */
	private long getCacheSize(){
		long retVal = 0;
		final File folder = new File(mCachePath);
		final File[] files = folder.listFiles();
		// listFiles returns null when the folder is missing or cannot be read.
		if(files != null){
			for (File file : files) {
				if(file.isFile()){
					retVal += file.length();
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Очищает кэш
	 */
	public void eraseCache() {
		final File folder = new File(mCachePath);
		final File[] files = folder.listFiles();
		// listFiles may return null here, and then this loop throws.
		for (File file : files) {
			if(file.isFile()){
				final long length = file.length();
				if(file.delete()){
					mCurrentCacheSize -= length;
				}
			}
		}
	}
	
	/**
	 * Удаляет файлы из кэша, пока не будет удалено не менее lessToDelete байт
	 * @param lessToDelete - сколько байт надо удалить
	 */
	public void removeOldImages(long lessToDelete) {
		long retVal = 0;
		final File folder = new File(mCachePath);
		final File[] files = folder.listFiles();
		// Deletes files in listFiles order, not by age; subfolders are tried too.
		for (File file : files) {
			final long length = file.length();
			if(file.delete()){
				retVal += length;
			}
			if(retVal >= lessToDelete) {
				break;
			}
		}
		// Clamped at zero so the count never goes negative.
		mCurrentCacheSize = retVal > mCurrentCacheSize ? 0 : mCurrentCacheSize - retVal;
	}
}
