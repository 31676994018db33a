/*
 * Animates a vertical strip of stacked card bitmaps that scrolls downward in a loop and settles
 * with one card centred. The start methods store a speed profile and post MSG_START to a private
 * Handler. The handler then chains accelerate, constant-speed and decelerate messages, each moving
 * BaseLine by deltaDistance and re-posting itself after deltaTime. When speed drops below
 * MIN_VELOCITY, or stop() is called, MSG_STOP finds the centred card and a pixel correction,
 * MSG_CORRECT crawls the rest, and the listener receives the index. A separate message chain
 * blinks a bitmap over the centre.
 */
package Study.CustomView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * Speeds are in pixels per second and times in milliseconds. BaseLine is the y of the top of card
 * 0 in the main copy of the strip, and Move keeps it within [0, PictureHeight).
 */
public class Wheel extends View{
	/**
	 * 图片序列 从上至下
	 * */
	private ArrayList<Bitmap> bitmaps = null;

	/**
	 * high light
	 * */
	
	private Bitmap highLightBitmap = null;
	/**
	 * 资源
	 * */
	private Resources resources = null;

	/**
	 * 画笔
	 * */
	private Paint paint = null;
	/**
	 * 滚轮停止监听接口
	 * */
	private OnWheelStopListener onWheelStopListener = null;
	/**
	 * 第一次加载
	 * */
	private boolean firstTime = true;
	/**
	 *是否高亮 
	 * */
	private boolean isHighLight = false;
	/**
	 * 停止位置 从上至下
	 * */
	private int StopIndex = 0;
	/**
	 * 初始位置 从上至下
	 * */
	private int InitIndex = 0;
	/**
	 * 背景高度
	 * */
	private int PictureHeight = 0;
	/**
	 * 背景最大宽度
	 * */
	private int PictureMaxWidth = 0;

	/**
	 * 背景的基线位置
	 * */
	private float BaseLine = 0f;

	/**
	 * 对应帧刷新时间移动距离
	 * */
	private float deltaDistance = 0;

	/**
	 * 帧刷新时间
	 * */
	private int deltaTime = 0;
	/**
	 * 滚轮当前速度
	 * */
	private int velocity = 0;
	/**
	 * 滚轮变速时最大速度
	 * */
	private int MaxVelocity = 0;
	/**
	 * 加速过程时间
	 * */
	private int AcceleratedTime = 0;
	/**
	 * 恒速时间
	 * */
	private int KeepTime = 0;
	/**
	 * 减速过程
	 * **/
	private int DeceleratedTime = 0;
	/**
	 *私有消息 Handler 
	 * */
	private Handler handlerMove = null;
	/**
	 * 矫正过程中用到的滚轮滚动像素值。
	 * */
	private int Correction;
	/**
	 * 帧刷新最大时间间隔；
	 * */
	private static final int MAX_DELTA_TIME = 40;
	/**
	 * 帧刷新最小时间间隔；
	 * */
	private static final int MIN_DELTA_TIME =10;
	/**
	 * 帧刷新最小移动距离。
	 * */
	private static final int MIN_DELTA_DISTANCE =1;
	/***
	 * 滚轮转动最小速度 
	 * */
	public static final int MIN_VELOCITY =25;
	/**
	 * 滚轮转动的正常速度
	 * */
	private  final  static  int NORMAL_VELOCITY=100;
	
	
	/**
	 * MSG_START resets a run, then ACCELE, CIRCLE, DECELE, STOP and CORRECT follow one another in
	 * that order. HIGHLIGHT runs on its own chain.
	 */
	private final int MSG_CIRCLE=1;
	private final int MSG_STOP=2;
	private final int MSG_START=3;
	private final int MSG_CORRECT=4;
	private final int MSG_ACCELE=5;
	private final int MSG_DECELE=6;
	private final int MSG_HIGHLIGHT=7;
	/**
	 * 减速开始时，想要滚轮滚动到的位置
	 * **/
	private int needStopindex=-1;
	/**
	 * Remaining half-cycles of a blink: highLigth sets it to twice the frequency, and each
	 * MSG_HIGHLIGHT decrements it.
	 */
	private int HighLightCount=0;
	private int HighLigthCycle=0;
	/**
	 * 高亮默认显示的次数
	 * */
	private int HIGHLIGTH_FREQUENCY=3;
	/**
	 * 高亮的默认周期
	 * */
	private int HIGHLIGTH_CYCLE=150;
	/**
	 * 开始减速时，确定的一个加速度，在本次滚动中使用该加速度；
	 * */
	private float deceleAcceleration=0;
	/**
	 * 是否需要矫正；
	 * */
	private boolean isStopCorrect=true;
	/**
	 * 每个版一个的高度
	 */
	private int oneCardHeight = 0;

	public Wheel(Context context) {
		super(context);
		initWheel();
	}

	public Wheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWheel();
	}

	/**
	 * 如果背景需要循环，滚轮的图片写入顺序就为由上而下
	 * 如果背景不互相拼接，写入顺序就属自然顺序。
	 * **/
	public void setBitmap(Bitmap[] bitmaps) {
		// Replaces the strip and needs at least one bitmap, since the count divides the total
		// height. oneCardHeight is the average card height, so heights 100, 100 and 120 give 320 /
		// 3 = 106 px.
		PictureHeight = 0;
		PictureMaxWidth = 0;
		this.bitmaps.clear();
		for (int i = 0; i < bitmaps.length; i++) {
			this.bitmaps.add(bitmaps[i]);
			PictureHeight += bitmaps[i].getHeight();
			int width = bitmaps[i].getWidth();
			if (PictureMaxWidth < width) {
				PictureMaxWidth = width;
			}
		}
		oneCardHeight = PictureHeight/ this.bitmaps.size();
	}
	
	public void setBitmap(Bitmap bitmap){
		bitmaps.clear();
		bitmaps.add(bitmap);
		PictureHeight=bitmap.getHeight();
		PictureMaxWidth=bitmap.getWidth();
		oneCardHeight = bitmap.getHeight();
	}
	
	public void setBitmap(int[] ctBitmapIds){
		Bitmap[] bitmaps = new Bitmap[ctBitmapIds.length];
		for (int i = 0; i < ctBitmapIds.length; i++) {
			bitmaps[i]= BitmapFactory.decodeResource(resources, ctBitmapIds[i]);
		}
		setBitmap(bitmaps);
	}
	
	public void setBitmap(int ctBitmapId){
		Bitmap bitmap= BitmapFactory.decodeResource(resources, ctBitmapId);
		bitmaps.clear();
		setBitmap(bitmap);
	}
	public void addBitmap(Bitmap[] bitmaps){
		for (int i = 0; i < bitmaps.length; i++) {
			this.bitmaps.add(bitmaps[i]);
			// Unlike setBitmap, the totals grow from their current values, so new cards join the
			// bottom of the strip and oneCardHeight becomes the new average.
			PictureHeight += bitmaps[i].getHeight();
			int width = bitmaps[i].getWidth();
			if (PictureMaxWidth < width) {
				PictureMaxWidth = width;
			}
		}
		oneCardHeight = PictureHeight/this.bitmaps.size();
	}
	public void addBitmap(Bitmap bitmap){
		this.bitmaps.add(bitmap);
		PictureHeight += bitmap.getHeight();
		int width = bitmap.getWidth();
		if(PictureMaxWidth<width)
		PictureMaxWidth = width;
		oneCardHeight = PictureHeight/bitmaps.size();
	}
	public void addBitmap(int[] ctBitmapIds){
		Bitmap[] bitmaps = new Bitmap[ctBitmapIds.length];
		for (int i = 0; i < ctBitmapIds.length; i++) {
			bitmaps[i]= BitmapFactory.decodeResource(resources, ctBitmapIds[i]);
		}
		addBitmap(bitmaps);
	}
	public void addBitmap(int ctBitmapId){
		Bitmap bitmap= BitmapFactory.decodeResource(resources, ctBitmapId);
		addBitmap(bitmap);
	}
	/**解析速度，计算出该速度对应的帧刷新时间和帧移动距离；
	 * 
	 * **/
	private void analyseVelocity(int velocity){
		// Splits a speed into a frame step and a delay. Below 25 nothing moves and frames come
		// every 40 ms. From 25 to 100, each frame moves 1 px every 1000 / velocity ms, so 25 gives
		// 40 ms and 100 gives 10 ms. Above 100, frames come every 10 ms and move velocity / 100
		// px, so 2000 moves 20 px per frame.
		if(velocity<MIN_VELOCITY){
			deltaDistance=0;
			deltaTime=MAX_DELTA_TIME;
		}else if(velocity<=NORMAL_VELOCITY){
			deltaDistance=MIN_DELTA_DISTANCE;
			deltaTime=(int) (deltaDistance*1000/velocity);
		}else{
			deltaTime=MIN_DELTA_TIME;
			deltaDistance=deltaTime*velocity/1000.0f;
		}
	
	}

	private void Move(float delta){
		// Motion is only downward, so one subtraction keeps BaseLine inside the strip while delta
		// stays below PictureHeight.
		BaseLine += delta;
		if (BaseLine >= PictureHeight)
			BaseLine -= PictureHeight;
		invalidate();
	}

	private void DrawOnePicture(Canvas canvas,float BaseLine){
		float temp = BaseLine;
		if(bitmaps!=null)
		for (int j = 0; j < bitmaps.size(); j++) {
			// Each card is centred horizontally and placed directly below the previous one,
			// starting from the given top.
			canvas.drawBitmap(bitmaps.get(j), (getWidth() - bitmaps.get(j).getWidth()) / 2.0f, temp, paint);
			temp += bitmaps.get(j).getHeight();
		}
	}

	private void DrawTwoPicture(Canvas canvas,float BaseLine){
		DrawOnePicture(canvas, BaseLine);
		// The copy one strip height above fills the gap that opens over the main copy as it slides
		// down, which makes the loop seamless.
		DrawOnePicture(canvas, BaseLine - PictureHeight);
	}
	/**
	 * 获取当前滚轮停止位置，指出从上到下停驻的卡片位置；
	 * 时间级别为帧刷新级别
	 * **/
	public int getStopIndex(){
		// Returns -1 while the wheel turns at MIN_VELOCITY or faster, which includes the
		// correction crawl; otherwise returns the last settled index.
		return velocity>=MIN_VELOCITY?-1:StopIndex;
	}
	
	/**
	 * 获取当前滚轮的速度
	 * */
	public int getVelocity(){
		return velocity;
	}
	
	private void initWheel(){
		bitmaps = new ArrayList<Bitmap>();
		resources = getResources();
		paint = new Paint();
		handlerMove = new Handler() {
			// Milliseconds spent in the current stage; each stage resets it before handing over,
			// so the next ramp starts from zero.
			private int TimeCount = 0;// 时间控制器
			// Set by MSG_STOP so that accelerate and decelerate frames still queued do nothing
			// further.
			private boolean stop=false;//启动停止
			private boolean isDecle=false;
			// Makes the targeted deceleration be computed once per run, on the first MSG_DECELE.
			private boolean isDecleData=true;
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_START://启动变加速
					// A start while the wheel still turns replaces the run under way, so its
					// pending motion is dropped and only one chain moves the wheel.
					removeMessages(MSG_ACCELE);
					removeMessages(MSG_CIRCLE);
					removeMessages(MSG_DECELE);
					removeMessages(MSG_STOP);
					removeMessages(MSG_CORRECT);
					isStopCorrect=true;
					stop=false;
					isDecle=false;
					TimeCount=0;
					isDecleData=true;
					handlerMove.sendEmptyMessage(MSG_ACCELE);
					break;
				case MSG_CORRECT://矫正过程
					// Correction counts frames, not pixels: each frame moves deltaDistance, which
					// is 1 px at MIN_VELOCITY, so the wheel advances Correction frames before it
					// reports the stop.
					Correction--;
					if (Correction >= 0) {
						BaseLine += deltaDistance;
						if (BaseLine >= PictureHeight)
							BaseLine -= PictureHeight;
						invalidate();
						handlerMove.sendEmptyMessageDelayed(MSG_CORRECT, deltaTime);
					} else {
						setVelocity(0);
						if (onWheelStopListener != null)
							onWheelStopListener.OnWheelStop(Wheel.this, StopIndex);
					}
					break;
				case MSG_STOP: {
					stop=true;
					isDecle=false;
					// Middle is the top y at which a card sits centred. The centred index is
					// (Middle - BaseLine) / oneCardHeight, taken from the copy above when BaseLine
					// is past Middle.
					int Middle = (getHeight() - oneCardHeight) / 2;
					int deltaD = (int) Math.abs(BaseLine - Middle);
					if (deltaD % oneCardHeight == 0) {
						StopIndex = deltaD / oneCardHeight;
						Correction = 0;
						if (BaseLine >= Middle) {
							// A card centred exactly (deltaD 0) is card 0, not card size.
							StopIndex = (bitmaps.size() - StopIndex) % bitmaps.size();
						}
					} else {
						if (BaseLine < Middle) {
							// With 100 px cards, Middle 150 and BaseLine 90, deltaD is 60, so card
							// 0 is centred after 60 px more travel.
							StopIndex = deltaD / oneCardHeight;
							Correction = deltaD - StopIndex * oneCardHeight;
						} else {
							// With five 100 px cards, Middle 150 and BaseLine 230, deltaD is 80.
							// The card is index 5 - 1 = 4, and a 20 px correction moves its top
							// from 130 to 150.
							StopIndex = deltaD / oneCardHeight + 1;
							Correction = StopIndex * oneCardHeight - deltaD;
							StopIndex = bitmaps.size() - StopIndex;
						}
						
						if(isStopCorrect){
							setVelocity(MIN_VELOCITY);
						}
					}
					/**判断是否有自己的specialIndex*/
					if(isStopCorrect){
					if(needStopindex!=-1&&needStopindex!=StopIndex){//需要特定位置保存
						// Each card of travel lowers the centred index by one. Going from index 4
						// to 1 takes 3 extra cards, and going from 1 to 4 takes 1 - 4 + 5 = 2,
						// passing through 0.
						int tempDistance=StopIndex-needStopindex;
						if(tempDistance>0){
							Correction+=tempDistance*oneCardHeight;
						}else{
							Correction+=(tempDistance+bitmaps.size())*oneCardHeight;
						}
						StopIndex=needStopindex;
						// A stop exactly on a card boundary left the speed at zero; the extra
						// travel runs at MIN_VELOCITY like any correction.
						setVelocity(MIN_VELOCITY);
					}
					handlerMove.sendEmptyMessage(MSG_CORRECT);
					}
					// The target serves this run only, also when the wheel landed on it.
					needStopindex=-1;
					break;
				}
				case MSG_ACCELE://加速
					if(!stop){
						Move(deltaDistance);
						TimeCount+=deltaTime;
						if(velocity<MaxVelocity){
							// Speed rises linearly from MIN_VELOCITY to MaxVelocity over
							// AcceleratedTime. With 2000 and 500 ms, 250 ms in gives 25 + 250 *
							// 1975 / 500 = 1012 px/s.
							setVelocity(MIN_VELOCITY+TimeCount*(MaxVelocity-MIN_VELOCITY)/AcceleratedTime);
							sendEmptyMessageDelayed(MSG_ACCELE, deltaTime);
						}else{
							setVelocity(MaxVelocity);
							TimeCount=0;
							sendEmptyMessage(MSG_CIRCLE);
						}
					}
					break;
				case MSG_CIRCLE://滚动正常循环
					TimeCount+=deltaTime;
					// Within KeepTime the chain reposts only while no stop or deceleration has
					// begun; past KeepTime it hands over to MSG_DECELE.
					if(TimeCount<=KeepTime){
						if(!stop&&!isDecle){
							Move(deltaDistance);
							handlerMove.sendEmptyMessageDelayed(MSG_CIRCLE, deltaTime);
						}
					}else{
						TimeCount=0;
						sendEmptyMessage(MSG_DECELE);
					}
					break; 
				case MSG_DECELE://减速
					if(isDecleData&&needStopindex!=-1){//需要停在特定位置，计算恒定减速度。
						isDecleData=false;
						float startPoint=BaseLine;
						float Middle = (getHeight() - oneCardHeight) / 2;
						// endPoint is the BaseLine at which the target card is centred, wrapped
						// into the strip, and deltaDeceleDistance is the forward gap to it.
						float endPoint=Middle-needStopindex*oneCardHeight;
						if(endPoint<0)
							endPoint+=PictureHeight;
						float deltaDeceleDistance=endPoint-startPoint;
						if(deltaDeceleDistance<0)
							deltaDeceleDistance+=PictureHeight;
						// The braking distance is five full turns plus that gap, less 40 px, and
						// v² = v0² + 2ad gives a negative rate. With a 500 px strip, a 100 px gap
						// and 2000 px/s, this is 2560 px and about -781 px/s².
						float DeceleDistance=PictureHeight*5+deltaDeceleDistance-40f;
						deceleAcceleration=(MIN_VELOCITY*MIN_VELOCITY-MaxVelocity*MaxVelocity)/(2*DeceleDistance);
					}
					isDecle=true;
					if(!stop){
						Move(deltaDistance);
						TimeCount+=deltaTime;
						if(velocity>=MIN_VELOCITY){
							// Targeted braking uses the fixed rate, while the default path ramps
							// linearly to MIN_VELOCITY over DeceleratedTime. Either way, the first
							// frame found below MIN_VELOCITY ends the run.
							if(needStopindex!=-1)//需要停在特定位置
								setVelocity(MaxVelocity+(int)(deceleAcceleration*TimeCount/1000f));
							else{
								setVelocity(MaxVelocity+(MIN_VELOCITY-MaxVelocity)*TimeCount/DeceleratedTime);}
							sendEmptyMessageDelayed(MSG_DECELE, deltaTime);
						}else{//转得太慢，于是当作停止处理；
							setVelocity(0);
							handlerMove.sendEmptyMessage(MSG_STOP);
						}
					}
					break;
				case MSG_HIGHLIGHT:
					// Starting from hidden with the default frequency 3, the count begins at 6.
					// Counts 5, 3 and 1 show the bitmap, counts 4 and 2 hide it, and 0 clears it,
					// so it shows three times.
					HighLightCount--;
					if(HighLightCount>0){
						isHighLight=!isHighLight;
						Log.v("isHighLight",Boolean.toString(isHighLight));
						handlerMove.sendEmptyMessageDelayed(MSG_HIGHLIGHT, HighLigthCycle);
					}else{
						isHighLight=false;
					}
					invalidate();
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The first draw centres card InitIndex: BaseLine is Middle plus (size - InitIndex) cards,
		// wrapped once. With a 300 px view, five 100 px cards and InitIndex 2, BaseLine is 100 +
		// 300 = 400, putting card 2's top at 400 - 500 + 200 = 100. Bitmaps must be set first,
		// since their count divides.
		if (firstTime) {
			firstTime = false;
			int height = PictureHeight / bitmaps.size();
			BaseLine = (getHeight() - height) / 2 + (bitmaps.size() - InitIndex) * height;
			if (BaseLine >= PictureHeight)
				BaseLine -= PictureHeight;// 是代表几张图片依此拼接来表示一种状态
		}
		super.onDraw(canvas);
		DrawTwoPicture(canvas, BaseLine);
		if(isHighLight){
			DrawCenter(canvas,highLightBitmap);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width, height;

		// Any mode other than EXACTLY, including AT_MOST, asks for the widest card and the full
		// strip height.
		if (widthMode == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			width = PictureMaxWidth;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			height = PictureHeight;
		}

		setMeasuredDimension(width, height);

	}

	public void setInitIndex(int initIndex) {
		// Negative indices become 0 and larger ones wrap. It needs bitmaps already set, and it
		// only takes effect before the first draw, which reads InitIndex once.
		StopIndex = InitIndex = (initIndex < 0 ? 0 : initIndex) % bitmaps.size();
	}

	public void setOnWheelStopListener(OnWheelStopListener onWheelStopListener) {
		this.onWheelStopListener = onWheelStopListener;
	}

	public void setVelocity(int velocity) {
		this.velocity = velocity;
		analyseVelocity(velocity);
	}

	public void startWithConstantSpeed() {
	}
	public void startWithConstantSpeed(int velocity){
	}

	public void startWithVariableSpeed() {
//		MaxVelocity, AcceleratedTime, KeepTime, DeceleratedTime
		startWithVariableSpeed(2000, 500, 2000, 1000);
	}

	public void start(int index,int MaxVelocity, int AcceleratedTime, int KeepTime, int DeceleratedTime){
		// The target index applies to this run only; MSG_STOP clears it.
		needStopindex=index;
		startWithVariableSpeed(MaxVelocity, AcceleratedTime, KeepTime, DeceleratedTime);
	}
	public void startWithVariableSpeed(int MaxVelocity, int AcceleratedTime, int KeepTime, int DeceleratedTime) {
		this.MaxVelocity = MaxVelocity;
		this.AcceleratedTime = AcceleratedTime;
		this.KeepTime = KeepTime;
		this.DeceleratedTime = DeceleratedTime;
		handlerMove.sendEmptyMessage(MSG_START);
	}
	public void startWithIndex(int specialIndex){
		needStopindex=specialIndex;
		startWithVariableSpeed();
	}
	/**
	 * Only the motion stages are cancelled; a wheel that was still in them gets a STOP queued, and
	 * any queued STOP, CORRECT or HIGHLIGHT messages still run.
	 */
	public void stop(boolean isStopCorrect) {
		// velocity is written directly, so deltaDistance and deltaTime keep their last values;
		// MSG_STOP sets MIN_VELOCITY when a correction is needed. With isStopCorrect false,
		// MSG_STOP records the index but posts no MSG_CORRECT, so the listener is not called.
		boolean moving = handlerMove.hasMessages(MSG_ACCELE) || handlerMove.hasMessages(MSG_CIRCLE)
				|| handlerMove.hasMessages(MSG_DECELE);
		handlerMove.removeMessages(MSG_ACCELE);
		handlerMove.removeMessages(MSG_CIRCLE);
		handlerMove.removeMessages(MSG_DECELE);
		velocity = 0;
		this.isStopCorrect=isStopCorrect;
		//MSG_STOP和MSG_HIGHLIGHT不能被清除。
		if (moving)
			handlerMove.sendEmptyMessage(MSG_STOP);
	}

	public interface OnWheelStopListener {
		void OnWheelStop(Wheel wheel, int StopIndex);
	}
	
	private void DrawCenter(Canvas canvas,Bitmap bitmap){
		float height=(getHeight()-bitmap.getHeight())/2;
		float widthOffset=(getWidth()-bitmap.getWidth())/2;
		canvas.drawBitmap(bitmap, widthOffset, height, paint);
	}
	public void highLight(int resId){
			highLigth(resId, HIGHLIGTH_FREQUENCY, HIGHLIGTH_CYCLE);
	}
	/**
	 * 自己定义周期与频率的高亮方案
	 * 
	 * **/
	public void highLigth(int resId,int frequency,int cycle){
		// Each half-cycle lasts cycle ms after the first, which runs at once, so the defaults
		// clear the highlight after 5 * 150 = 750 ms.
		HighLightCount=frequency*2;
		HighLigthCycle=cycle;
		highLightBitmap= BitmapFactory.decodeResource(resources,resId);
		handlerMove.sendEmptyMessage(MSG_HIGHLIGHT);
	}
}
